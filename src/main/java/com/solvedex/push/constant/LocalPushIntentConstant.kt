/*
 * Intent extra keys for a local push's JSON payload and its notification id.
 */
package com.solvedex.push.constant

enum class LocalPushIntentConstant(val key: String) {
    JSON_OBJECT("jsonObject"), NOTIFICATION_ID("nid")
}
