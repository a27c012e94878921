/*
 * Shows a supplied WebView for a promotion inside a dimmed overlay, sized to a 16:9 box that fits
 * the screen. A touch listener takes every touch on the backdrop and hides the keyboard. The close
 * button and a released Back key both call close on the plugin object held since construction.
 * Focus is requested last so that the key listener receives Back presses.
 */
package com.melletia.plugin.promotion;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import constants.PluginStrings;
import names.NameStrings;
import net.gree.devplaywebview.SolveDexWebViewPlugin;

public class PromotionView extends RelativeLayout {

	private WebView _webview = null;
	private SolveDexWebViewPlugin _weviewPlugin = null;

	public PromotionView(Context context, WebView webView,
			SolveDexWebViewPlugin weviewPlugin) {
		super(context);
		initLayout(webView, weviewPlugin);
	}

	private void initLayout(WebView webView, SolveDexWebViewPlugin weviewPlugin) {

		_weviewPlugin = weviewPlugin;
		_webview = webView;

		this.setBackgroundColor(0xaa000000);

		this.setClickable(true);
		// Returning true for every action consumes all touches on the overlay. Down, up and move
		// also hide the soft keyboard.
		this.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					hideKeyboard();
					break;
				default:
					break;
				}
				return true;
			}
		});

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(
                        NameStrings.layoutInflaterService());
		inflater.inflate(com.melletia.plugin.R.layout.solvedex_promotion_webview_view,
				this);

		FrameLayout frameLayout = (FrameLayout) findViewById(com.melletia.plugin.R.id.solvedex_webview_view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.NO_GRAVITY);

		frameLayout.addView(webView, params);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Sizes are worked out in dp. The height is the screen height less 18 dp, and the width
		// follows at 16:9. If that is too wide, the width becomes the screen width less 60 dp and
		// the height is derived back. A 400 x 800 dp screen first gives 782 by 1390, which is too
		// wide, so the box becomes 340 wide by 191.25 high.
		float dip_height = metrics.heightPixels / metrics.density;
		float dip_width = metrics.widthPixels / metrics.density;
		float height = dip_height - 18.0f;
		float width = height * 16 / 9;

		if (width >= dip_width) {
			width = dip_width - 60.0f;
			height = 9 * width / 16;
		}

		// applyDimension converts dp back to pixels, and the int cast drops the fraction.
		int pixel_height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height, getResources()
						.getDisplayMetrics());

		int pixel_width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());

		// The computed box is applied to the inflated root layout, and the WebView sits inside it
		// with match-parent size.
		LinearLayout promotionLayout = (LinearLayout) findViewById(com.melletia.plugin.R.id.solvedex_webview_root);
		ViewGroup.LayoutParams promotionLayoutparams = promotionLayout.getLayoutParams();
		promotionLayoutparams.width = pixel_width;
		promotionLayoutparams.height = pixel_height;

		promotionLayout.setLayoutParams(promotionLayoutparams);

		Button btn = (Button) findViewById(com.melletia.plugin.R.id.button_close);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
               close();
			}
		});

		this.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                       // Only a Back release closes the view. Other keys and actions return false
                       // and pass on.
                       if (event.getAction() == KeyEvent.ACTION_UP) {
                               switch (keyCode) {
                                       case KeyEvent.KEYCODE_BACK:
                                               close();
                                               return true;
                                }
                        }
                return false;
			}
		});

		this.setFocusableInTouchMode(true);

		this.requestFocus();
	}

    private void close() {
            // Does nothing when no plugin object was given.
            if (_weviewPlugin != null)
                _weviewPlugin.Close();
    }

	private void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(
                        PluginStrings.inputMethodService());
		// Flags 0 hide the keyboard whether it was shown implicitly or explicitly.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
}
