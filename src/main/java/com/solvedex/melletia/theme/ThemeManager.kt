package com.solvedex.melletia.theme

/** The theme type that SolveDexSDK.initialize resolved, read by views that differ per theme. */
object ThemeManager {
    private var current = ThemeType.SOLVEDEX

    val type: ThemeType
        get() = current

    fun setType(type: ThemeType) {
        current = type
    }
}
