/*
 * Sets a view's background to one packed ARGB colour int.
 */
package colors;

import android.view.View;

public final class ColorCalls {

	private ColorCalls() {
	}

	public static void applyBackground(View view, int color) {
		view.setBackgroundColor(color);
	}
}
