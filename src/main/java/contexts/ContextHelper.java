package contexts;

import android.content.Context;

public final class ContextHelper {

	private ContextHelper() {
	}

	public static Object systemService(Context context, String name) {
		return context.getSystemService(name);
	}
}
