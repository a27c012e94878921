@file:JvmName("BundleKt")
@file:JvmMultifileClass

package util.bundle

import com.android.billingclient.api.ProductDetails
import com.unity3d.player.UnityPlayer

/** A product's type as Play names it ("inapp" or "subs"). */
fun getProductType(details: ProductDetails): String = details.productType

/** Sends message to the game's method on its game object. */
fun sendUnityMessage(gameObject: String, method: String, message: String) {
    UnityPlayer.UnitySendMessage(gameObject, method, message)
}
