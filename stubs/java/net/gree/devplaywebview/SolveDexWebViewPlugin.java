// Stand-in for the web-view plugin net.gree.devplaywebview.SolveDexWebViewPlugin (the game's Unity
// web-view plugin, which no registry serves): it holds a web view, and Close() closes its view, removing
// the frame that holds the web view from the screen and destroying the web view.
package net.gree.devplaywebview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class SolveDexWebViewPlugin {
    private final WebView webView;

    public SolveDexWebViewPlugin(WebView webView) {
        this.webView = webView;
    }

    public void Close() {
        // The outermost view under the activity's content that holds the web view.
        View view = webView;
        ViewParent parent = view.getParent();
        while (parent instanceof View && ((View) parent).getId() != android.R.id.content
                && parent.getParent() instanceof View) {
            view = (View) parent;
            parent = view.getParent();
        }
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        webView.destroy();
    }
}
