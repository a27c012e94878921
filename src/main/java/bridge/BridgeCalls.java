/*
 * Static pass-throughs: one reads a string from SharedPreferences and returns the default when the
 * key is absent; the other closes a web view plugin.
 */
package bridge;

import android.content.SharedPreferences;

import net.gree.devplaywebview.SolveDexWebViewPlugin;

public final class BridgeCalls {

	private BridgeCalls() {
	}

	public static String getString(SharedPreferences preferences, String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void closePlugin(SolveDexWebViewPlugin plugin) {
		plugin.Close();
	}
}
