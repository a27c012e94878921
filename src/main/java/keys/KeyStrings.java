package keys;

import com.melletia.plugin.identifier.MelletiaId;

/** String getters (DESIGN.md "Hidden strings"). */
public final class KeyStrings {

	private KeyStrings() {
	}

	public static String idKey() {
		return MelletiaId.KEY;
	}
}
