/*
 * Builds a dimmed full-screen overlay around a WebView that loads the sign-in URL and reports how
 * it ended. Page script returns the identity token through the object exposed as "Apple", which
 * passes the token on and asks AppleSignIn to remove the overlay. The close button and the back or
 * escape key report a cancel and remove the overlay. The overlay itself is tracked in
 * AppleSignIn's static state, so every removal goes through AppleSignIn.CleanupLayout rather than
 * through this view.
 */
package com.melletia.plugin.applesignin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melletia.plugin.R;

import net.gree.devplaywebview.SolveDexWebViewPlugin;

import util.bundle.BundleKt;

public class AppleSignInView extends RelativeLayout {
    public interface IAppleSignInListener {
        void onResponseToken(String identityToken);
        void onCancel();
    }

    class AppleWebViewInterface {
        private Context ctx;
   
        public AppleWebViewInterface(Context ctx) {
            this.ctx = ctx;
        }
   
        @JavascriptInterface
        public void callback(String identityToken) {
            BundleKt.sendIdentityToken(listener, identityToken);

            AppleSignIn.CleanupLayout();
        }
    }

    // events
    private IAppleSignInListener listener;
    private WebView webview = null;
    private String url;
    private SolveDexWebViewPlugin webviewPlugin = null;
    

    public AppleSignInView(Context context, IAppleSignInListener listener, String url) {
        super(context);
        this.listener = listener;
        this.url = url;

        initLayout(context);
    } 

    private void initLayout(Context context) {
        // ARGB value: alpha 0xAA (170 of 255, about 67%) over black dims whatever is behind, and
        // making the layout clickable keeps taps from reaching the views underneath.
        setBackgroundColor(0xAA000000);
        setClickable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.solvedex_applesignin_webview_view, this);

        // initialize webview 
        webview = (WebView) findViewById(R.id.applesignin_webview);

        // Only a debuggable build lets a debugger into the sign-in page.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webview.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);
        // Page script reaches the callback as the global object "Apple", e.g.
        // Apple.callback(token).
        webview.addJavascriptInterface(new AppleWebViewInterface(context), "Apple");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load shows a blank page instead of the error page, and the overlay
                // stays open until the user closes it.
                view.loadUrl("about:blank");
            }

            @Override
            public void onLoadResource(WebView view, String url) {}

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("", "onPageStarted " + url);            
            }
        });

        webview.setWebChromeClient(new WebChromeClient(){
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With caching off, each Open fetches the sign-in page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webview.loadUrl(url);

        setFocusableInTouchMode (true);
        // Focus is requested so that this layout's key listener receives the back key before
        // anything else handles it.
        requestFocus ();

        Button btnClose = (Button) findViewById(R.id.button_close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Here the cancel is reported before removal is posted, while the key listener
                // below posts removal first and then reports the cancel.
                listener.onCancel();
                AppleSignIn.CleanupLayout();
            }
        });

        OnKeyListener keyListener = new OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    // Only ACTION_UP acts, so one key press gives one cancel, but true is returned
                    // for both down and up so the activity never handles the key itself.
                    if( event.getAction() == KeyEvent.ACTION_UP ) {
                        AppleSignIn.CleanupLayout();

                        listener.onCancel();
                    }
                    return true;
                }
                return false;
            }
        };

        // The listener is set on both views because key events go to whichever of them currently
        // has focus.
        setOnKeyListener(keyListener); // if press back key in layout
        webview.setOnKeyListener(keyListener); // if press back key in webview
    }

    private void close(){
        if (webviewPlugin != null){
            webviewPlugin.Close();
        }
    }
}
