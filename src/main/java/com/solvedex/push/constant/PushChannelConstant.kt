/*
 * Channel ids and labels for the three notification channels that PushManager creates.
 */
package com.solvedex.push.constant

enum class PushChannelConstant(
    val id: String,
    val channel: String
) {
    DEFAULT("Default", "Default Channel"),
    CUSTOM_SOUND("Custom", "Custom Channel"),
    DOWNLOAD("Download", "Download Channel")
}
