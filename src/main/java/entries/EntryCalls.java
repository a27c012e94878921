/*
 * Asks the content contract whether a UriMatcher code denotes its id entry.
 */
package entries;

import com.melletia.plugin.devsisterscontent.Contract;

public final class EntryCalls {

	private EntryCalls() {
	}

	public static Boolean matchesIdEntry(int matchCode) {
		return Contract.MelletiaIdEntry.match(matchCode);
	}
}
