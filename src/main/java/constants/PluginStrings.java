package constants;

import android.content.Context;

/** String getters (DESIGN.md "Hidden strings"): each returns the constant the project or Android names. */
public final class PluginStrings {

	private PluginStrings() {
	}

	public static String inputMethodService() {
		return Context.INPUT_METHOD_SERVICE;
	}
}
