/*
 * Wraps a supplied WebView in a full-screen dimmed overlay with close and back buttons for a login
 * page. back moves through the web history, and close hands the plugin object to a bridge call. A
 * Back or Escape key release, on either this view or the WebView, goes back while history exists
 * and closes otherwise. A layout listener watches the visible window frame to detect the soft
 * keyboard and shifts the overlay while the keyboard shows.
 */
package com.melletia.plugin.login;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import bridge.BridgeCalls;
import colors.ColorCalls;
import contexts.ContextHelper;
import display.DisplayCalls;
import flags.ViewFlags;
import helpers.CallHelper;
import inflation.ResourceCalls;
import input.InputHelper;
import names.NameStrings;
import net.gree.devplaywebview.SolveDexWebViewPlugin;
import queries.ViewListHelper;
import services.ServiceNames;

public class SolvedexLoginView extends RelativeLayout {

	private WebView _webview = null;
	private SolveDexWebViewPlugin _weviewPlugin = null;

	public SolvedexLoginView(Context context, WebView webView,
			SolveDexWebViewPlugin weviewPlugin) {
		super(context);
		initLayout(context, webView, weviewPlugin);
	}

	/**
	 * Rounds dp times density, so 24 dp at density 2.0 gives 48 px.
	 */
	public static int ConvertDPtoPX(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

	/**
	 * Divides as floats and then rounds, so 500 px at density 3.0 gives 166.67, rounded to 167 dp.
	 */
	public static int ConvertPXtoDP(Context context, int px) {

		return Math.round(px / DisplayCalls.displayMetricsOf(ResourceCalls.resourcesOf(context)).density);
	}

	private void initLayout(final Context context, WebView webView,
			SolveDexWebViewPlugin weviewPlugin) {

		_weviewPlugin = weviewPlugin;
		_webview = webView;
		// Text zoom is pinned at 100 percent.
		DisplayCalls.settingsOf(webView).setTextZoom(100);

		// The backdrop is semi-transparent black. Because the overlay is clickable, it takes taps
		// on its own area.
		ColorCalls.applyBackground(this, 0xaa000000);
		this.setClickable(true);

		ViewFlags.setFocusableInTouchMode(this, true);

		LayoutInflater inflater = (LayoutInflater) ContextHelper.systemService(CallHelper.contextOf(this),
				NameStrings.layoutInflaterName());
		ResourceCalls.inflate(inflater,
				com.melletia.plugin.R.layout.solvedex_login_webview_view, this);

		final FrameLayout frameLayout = (FrameLayout) findViewById(com.melletia.plugin.R.id.solvedex_webview_view);
		CallHelper.setVisibility(webView, View.VISIBLE);
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.NO_GRAVITY);

		// addView throws if the WebView already has a parent, so the caller must pass a detached
		// view.
		frameLayout.addView(webView, webParams);

		// Set onClickListener
		ImageButton btn_close = (ImageButton) findViewById(com.melletia.plugin.R.id.button_close);
		ImageButton btn_back = (ImageButton) findViewById(com.melletia.plugin.R.id.button_back);

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no history, the back button acts as close.
				if (!_webview.canGoBack()) {
					close();
					return;
				}
				back();
			}
		});

		this.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					hideKeyboard();

			}
		});

		this.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, final KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE: {
					// Only the release acts, but both press and release are consumed, so one key
					// press triggers one action.
					if (event.getAction() == KeyEvent.ACTION_UP) {

						if (_webview.canGoBack()) {
							back();
						} else {
							close();
						}
					}
					return true;
				}
				default:
					return false;
				}
			}
		});
		// The same handling goes on the WebView, because key events go to the focused view and the
		// WebView may hold focus.
		_webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, final KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE: {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (_webview.canGoBack()) {
							back();
						} else {
							close();
						}
					}
					return true;
				}
				default:
					return false;
				}
			}
		});

		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();

						frameLayout.getWindowVisibleDisplayFrame(r);

						int screenHeight = frameLayout.getRootView().getHeight();

						// This is the height hidden below the visible frame, and it counts as the
						// keyboard when it exceeds 15 percent of the root height. With a root of
						// 2000 px and a visible bottom of 1200, 800 px is over the 300 px
						// threshold.
						int keypadHeight = screenHeight - r.bottom;

						if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio
																	// is
																	// perhaps
																	// enough to
																	// determine
																	// keypad
																	// height.
							if (!isKeyboardShowing) {
								// The flag makes the shift run once per show and once per hide,
								// even though layout callbacks repeat.
								isKeyboardShowing = true;

								int dp_value = ConvertPXtoDP(context, keypadHeight);
								// The offset is 329 less the keyboard height in dp, passed to setY
								// as pixels. A 900 px keyboard at density 3.0 is 300 dp, so the
								// offset is 29 and setY(-29) is applied. A keyboard over 329 dp
								// gives a negative offset and moves the overlay down.
								float offset = (329.0f - dp_value);

								setY(-offset);
								onKeyboardVisibilityChanged(true);
							}

						} else {
							if (isKeyboardShowing) {
								// Clearing the translation returns the overlay to its laid-out
								// position, which undoes the setY above.
								setTranslationY(0);
								isKeyboardShowing = false;
								onKeyboardVisibilityChanged(false);
							}
						}
					}
				});

		this.setFocusableInTouchMode(true);
		// The focus listener is already attached, so taking focus here also hides any open
		// keyboard and lets this view get key events.
		this.requestFocus();
	}

	private void back() {
		if (_webview != null && _webview.canGoBack())
			_webview.goBack();
	}

	/**
	 * Does nothing when no plugin object was given.
	 */
	private void close() {
		if (_weviewPlugin != null)
			BridgeCalls.closePlugin(_weviewPlugin);
	}

	boolean isKeyboardShowing = false;

	/**
	 * This hook is empty and is called after each keyboard state change. Being package-private, it
	 * can be overridden by a subclass in the same package.
	 */
	void onKeyboardVisibilityChanged(boolean visible) {

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) ContextHelper.systemService(CallHelper.contextOf(this),
                ServiceNames.inputMethod());
		InputHelper.hideSoftInput(imm, ViewListHelper.windowTokenOf(this), 0);
	}
}
