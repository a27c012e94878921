package com.solvedex.core.storage

/** Named values of the SDK's PlayerPrefs. */
object PlayerPrefsUtil {
    private const val LAST_LOGGED_IN_MID_KEY = "solvedex_last_logged_in_mid"

    fun getLastLoggedInMid(): String = PlayerPrefs.getInstance().getString(LAST_LOGGED_IN_MID_KEY)
}
