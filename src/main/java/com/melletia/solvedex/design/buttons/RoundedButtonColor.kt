package com.melletia.solvedex.design.buttons

import androidx.compose.ui.graphics.Color

/**
 * The colours of a RoundedButton. A null disabled colour falls back to a design-system colour, and
 * a transparent outline means the button has no border.
 */
data class RoundedButtonColor(
    val contentColor: Color,
    val backgroundColor: Color,
    val disabledContentColor: Color? = null,
    val disabledBackgroundColor: Color? = null,
    val outlineColor: Color = Color.Transparent,
)
