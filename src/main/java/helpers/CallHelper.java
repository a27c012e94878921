/*
 * Static pass-throughs for StringBuilder append, which returns the same builder for chaining, and
 * a View's context and visibility.
 */
package helpers;

import android.content.Context;
import android.view.View;

public final class CallHelper {

	private CallHelper() {
	}

	public static StringBuilder append(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static Context contextOf(View view) {
		return view.getContext();
	}

	/** Sets the view's visibility (0 is View.VISIBLE). */
	public static void setVisibility(View view, int visibility) {
		view.setVisibility(visibility);
	}
}
