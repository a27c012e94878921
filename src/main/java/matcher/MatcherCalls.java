/*
 * Registers an authority and path with a UriMatcher, so matching URIs yield code.
 */
package matcher;

import android.content.UriMatcher;

public final class MatcherCalls {

	private MatcherCalls() {
	}

	public static void addUri(UriMatcher matcher, String authority, String path, int code) {
		matcher.addURI(authority, path, code);
	}
}
