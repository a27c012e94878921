/*
 * Static pass-throughs for a collection's emptiness test and for UriMatcher.match, which returns
 * the registered code or NO_MATCH (-1).
 */
package checks;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.Collection;

public final class MatchCalls {

	private MatchCalls() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection.isEmpty();
	}

	public static int match(UriMatcher matcher, Uri uri) {
		return matcher.match(uri);
	}
}
