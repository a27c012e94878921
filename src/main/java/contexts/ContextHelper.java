/*
 * Static pass-throughs to Context: its PackageManager, and a system service by name, returned
 * untyped.
 */
package contexts;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ContextHelper {

	private ContextHelper() {
	}

	public static PackageManager packageManagerOf(Context context) {
		return context.getPackageManager();
	}

	public static Object systemService(Context context, String name) {
		return context.getSystemService(name);
	}
}
