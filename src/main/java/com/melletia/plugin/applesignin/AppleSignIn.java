/*
 * Shows a full-screen sign-in web view over the app's activity and removes it again, keeping the
 * activity, the open view and the result listener in static fields. onCreate has to run first: it
 * stores the activity and a listener that forwards results to Unity. Open and CleanupLayout both
 * post their work to the UI thread through CurrentActivity.
 */
package com.melletia.plugin.applesignin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.melletia.plugin.base.CurrentActivity;

public class AppleSignIn {
     // android activity
    static private Activity _activity;

    // web login view
    static private AppleSignInView _view;

    // AppleSignInView listener interface
    static private AppleSignInView.IAppleSignInListener _listener;

    /**
     * Call this before Open, since the view is built from _activity and _listener and both stay
     * null until this runs.
     */
    static public void onCreate(Activity activity){
        _activity = activity;
        _listener = new AppleSignInUnityBridge();
    }

    // open instance of AppleSignInView class to start a apple-signin
    static public void Open(final String url)
    {    
        CurrentActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _view = new AppleSignInView(_activity, _listener, url);
                _view.setGravity( Gravity.CENTER );

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                _activity.addContentView( _view, params);
            }
        });
    }

    // clean up activity view
    static public void CleanupLayout()
    {
        CurrentActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes repeated calls harmless, for example when the close button
                // and the page callback both ask for removal.
                if( _view == null )
                    return;

                _view.removeAllViews();
                ((ViewGroup)(_view.getParent())).removeView(_view);
                // Clearing the reference makes any later call return early instead of detaching a
                // view that is already gone.
                _view = null;
            }
        });
    }
}
