/*
 * Sets a Uri builder's authority and returns the builder for chaining; keysMatch throws if
 * expected is null.
 */
package builders;

import android.net.Uri;

public final class KeyUriCalls {

	private KeyUriCalls() {
	}

	public static Uri.Builder withAuthority(Uri.Builder builder, String authority) {
		return builder.authority(authority);
	}

	public static Boolean keysMatch(String expected, String key) {
		return Boolean.valueOf(expected.equals(key));
	}
}
