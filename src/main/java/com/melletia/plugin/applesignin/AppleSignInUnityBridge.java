package com.melletia.plugin.applesignin;

import lookup.LookupStrings;

import com.unity3d.player.UnityPlayer;

public class AppleSignInUnityBridge implements AppleSignInView.IAppleSignInListener {
    private static String _gameObjectName = "[SolvedexSDK]AppleSignIn";

    @Override
    public void onResponseToken(String identityToken) {
        UnityPlayer.UnitySendMessage(_gameObjectName, LookupStrings.lookupString090(), identityToken);
    }

    @Override
    public void onCancel() {
        UnityPlayer.UnitySendMessage(_gameObjectName, "onCancel", "");
    }
}
