/*
 * A set of read-only Color properties grouped by role (background, primary, status and text);
 * SolveDexColorTheme fills each one from the colour resource of the same name.
 */
package com.melletia.solvedex.design.theme

import androidx.compose.ui.graphics.Color

/** The colours the SDK's screens draw with. */
interface ColorTheme {
    val backgroundBase: Color
    val backgroundBtnDisabled: Color
    val backgroundFormDisabled: Color
    val backgroundIconWeak: Color
    val backgroundLineBase: Color
    val backgroundLineWeak: Color
    val backgroundOverlay: Color
    val backgroundOverlayLight: Color
    val primaryBase: Color
    val statusError: Color
    val textDisabled: Color
    val textEmphasis: Color
    val textHighlight: Color
    val textOverlayWhite: Color
    val textPrimary: Color
    val textSecondary: Color
    val textTertiary: Color
}
