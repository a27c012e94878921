/*
 * Forwards sign-in results to the Unity game object named below: the token under a method name
 * taken from the string lookup, and a cancel as onCancel with an empty payload.
 */
package com.melletia.plugin.applesignin;

import lookup.LookupStrings;

import util.bundle.BundleKt;

public class AppleSignInUnityBridge implements AppleSignInView.IAppleSignInListener {
    private static String _gameObjectName = "[SolvedexSDK]AppleSignIn";

    @Override
    public void onResponseToken(String identityToken) {
        BundleKt.sendUnityMessage(_gameObjectName, LookupStrings.lookupString090(), identityToken);
    }

    @Override
    public void onCancel() {
        BundleKt.sendUnityMessage(_gameObjectName, "onCancel", "");
    }
}
