/*
 * Opens the named SharedPreferences file in the given mode, as Context.getSharedPreferences does.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceCalls {

	private PreferenceCalls() {
	}

	public static SharedPreferences open(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}
}
