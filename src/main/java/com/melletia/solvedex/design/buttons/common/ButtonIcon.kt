/*
 * Bundles the Painter a button draws with its IconPos value.
 */
package com.melletia.solvedex.design.buttons.common

import androidx.compose.ui.graphics.painter.Painter

data class ButtonIcon(
    val painter: Painter,
    val pos: IconPos,
)
