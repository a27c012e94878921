package names;

import android.content.Context;

/** String getters (DESIGN.md "Hidden strings"); where no constant names the value, the member's own name. */
public final class NameStrings {

	private NameStrings() {
	}

	public static String layoutInflaterName() {
		return Context.LAYOUT_INFLATER_SERVICE;
	}

	public static String layoutInflaterService() {
		return Context.LAYOUT_INFLATER_SERVICE;
	}
}
