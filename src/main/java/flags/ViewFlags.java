package flags;

import android.view.View;

public final class ViewFlags {

	private ViewFlags() {
	}

	/** Lets the view take focus in touch mode, so it receives the Back key (as AppleSignInView does). */
	public static void setFocusableInTouchMode(View view, boolean focusable) {
		view.setFocusableInTouchMode(focusable);
	}
}
