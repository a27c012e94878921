/*
 * Encodes one path segment and appends it to a Uri.Builder, returning the builder.
 */
package urihelp;

import android.net.Uri;

public final class UriHelper {

	private UriHelper() {
	}

	public static Uri.Builder appendPath(Uri.Builder builder, String path) {
		return builder.appendPath(path);
	}
}
