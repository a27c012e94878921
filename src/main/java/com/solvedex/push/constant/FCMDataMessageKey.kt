/*
 * Key names used in an FCM data message for the title, the body and the custom-sound flag.
 */
package com.solvedex.push.constant

enum class FCMDataMessageKey(val key: String) {
    TITLE("title"),
    BODY("body"),
    USE_CUSTOM_SOUND("useCustomSound"),
}
