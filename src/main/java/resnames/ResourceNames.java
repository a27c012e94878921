package resnames;

import com.melletia.plugin.devsisterscontent.Contract;

import authority.AuthorityStrings;

/** String getters (DESIGN.md "Hidden strings"). */
public final class ResourceNames {

	private ResourceNames() {
	}

	public static String preferenceFile() {
		return Contract.PREFERENCE_FILE;
	}

	/** Appended to a sibling's package name: the authority that Contract.getAuthority gives its provider. */
	public static String pathSuffix() {
		return AuthorityStrings.authoritySuffix();
	}
}
