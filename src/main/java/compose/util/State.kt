/*
 * Reads the app package a Play Billing purchase was made for.
 */
package compose.util

import com.android.billingclient.api.Purchase

fun getPackageName(purchase: Purchase): String = purchase.packageName
