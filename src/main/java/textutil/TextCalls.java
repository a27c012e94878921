/*
 * Pass-throughs: TextUtils.isEmpty, true for null or zero length, and the content contract's
 * authority for a package name.
 */
package textutil;

import android.text.TextUtils;

import com.melletia.plugin.devsisterscontent.Contract;

public final class TextCalls {

	private TextCalls() {
	}

	public static boolean isEmpty(CharSequence text) {
		return TextUtils.isEmpty(text);
	}

	public static String authorityOf(String packageName) {
		return Contract.getAuthority(packageName);
	}
}
