@file:JvmName("BundleKt")
@file:JvmMultifileClass

package util.bundle

import com.melletia.plugin.applesignin.AppleSignInView

/**
 * Hands the Apple identity token to the sign-in listener. In its own file of BundleKt so that it
 * joins the build with AppleSignInView.
 */
fun sendIdentityToken(listener: AppleSignInView.IAppleSignInListener, identityToken: String) {
    listener.onResponseToken(identityToken)
}
