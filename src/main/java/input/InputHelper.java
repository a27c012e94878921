/*
 * Asks InputMethodManager to hide the keyboard of the token's window, flags passed through.
 */
package input;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public final class InputHelper {

	private InputHelper() {
	}

	public static boolean hideSoftInput(InputMethodManager imm, IBinder windowToken, int flags) {
		return imm.hideSoftInputFromWindow(windowToken, flags);
	}
}
