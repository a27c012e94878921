package bridge;

import android.content.SharedPreferences;

public final class BridgeCalls {

	private BridgeCalls() {
	}

	public static String getString(SharedPreferences preferences, String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
