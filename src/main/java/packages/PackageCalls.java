/*
 * Returns the context's application package name through a static call.
 */
package packages;

import android.content.Context;

public final class PackageCalls {

	private PackageCalls() {
	}

	public static String packageNameOf(Context context) {
		return context.getPackageName();
	}
}
