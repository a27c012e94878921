package authority;

import com.melletia.plugin.devsisterscontent.Contract;

/** String getters (DESIGN.md "Hidden strings"); where no constant names the value, the member's own name. */
public final class AuthorityStrings {

	private AuthorityStrings() {
	}

	public static String authoritySuffix() {
		return "authoritySuffix";
	}

	/** The path that the Provider's matcher serves (NameStrings.matcherPath()). */
	public static String contentPath() {
		return Contract.MelletiaIdEntry.PATH;
	}
}
