/*
 * Static pass-throughs returning a WebView's settings object and a Resources object's display
 * metrics unchanged.
 */
package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class DisplayCalls {

	private DisplayCalls() {
	}

	public static WebSettings settingsOf(WebView webView) {
		return webView.getSettings();
	}

	public static DisplayMetrics displayMetricsOf(Resources resources) {
		return resources.getDisplayMetrics();
	}
}
