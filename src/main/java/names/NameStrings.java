package names;

import android.content.Context;

import com.melletia.plugin.devsisterscontent.Contract;

/** String getters (DESIGN.md "Hidden strings"); where no constant names the value, the member's own name. */
public final class NameStrings {

	private NameStrings() {
	}

	/** The pattern of the sibling apps' package names that MelletiaId asks for the id. */
	public static String packagePattern() {
		return "packagePattern";
	}

	public static String matcherPath() {
		return Contract.MelletiaIdEntry.PATH;
	}

	public static String layoutInflaterName() {
		return Context.LAYOUT_INFLATER_SERVICE;
	}

	public static String layoutInflaterService() {
		return Context.LAYOUT_INFLATER_SERVICE;
	}
}
