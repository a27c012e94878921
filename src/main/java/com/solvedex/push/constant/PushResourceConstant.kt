/*
 * Resource names for the notification small icon and custom sound; PushManager looks up
 * CUSTOM_SOUND in res/raw.
 */
package com.solvedex.push.constant

enum class PushResourceConstant(val value: String) {

    SMALL_ICON("melletia_notification_small_icon"),
    CUSTOM_SOUND("melletia_custom_notif_snd");
}
