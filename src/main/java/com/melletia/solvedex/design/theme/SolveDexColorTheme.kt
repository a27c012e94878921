/*
 * Reads every colour once, at construction: the property initializers call color in declaration
 * order, so the values stay fixed afterwards. resources is declared first, so it is already set
 * when those initializers run. A colour id missing from the resources would throw
 * Resources.NotFoundException while the theme is being built.
 */
package com.melletia.solvedex.design.theme

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.melletia.solvedex.design.R

/** The default theme: every colour read from the design system's colour resources. */
open class SolveDexColorTheme(context: Context) : ColorTheme {
    private val resources = context.resources

    /**
     * getColor with a null theme resolves the resource without theme attributes, and the packed
     * ARGB int it returns becomes a Compose Color.
     */
    private fun color(id: Int) = Color(resources.getColor(id, null))

    override val backgroundBase = color(R.color.backgroundBase)
    override val backgroundBtnDisabled = color(R.color.backgroundBtnDisabled)
    override val backgroundFormDisabled = color(R.color.backgroundFormDisabled)
    override val backgroundIconWeak = color(R.color.backgroundIconWeak)
    override val backgroundLineBase = color(R.color.backgroundLineBase)
    override val backgroundLineWeak = color(R.color.backgroundLineWeak)
    override val backgroundOverlay = color(R.color.backgroundOverlay)
    override val backgroundOverlayLight = color(R.color.backgroundOverlayLight)
    override val primaryBase = color(R.color.primaryBase)
    override val statusError = color(R.color.statusError)
    override val textDisabled = color(R.color.textDisabled)
    override val textEmphasis = color(R.color.textEmphasis)
    override val textHighlight = color(R.color.textHighlight)
    override val textOverlayWhite = color(R.color.textOverlayWhite)
    override val textPrimary = color(R.color.textPrimary)
    override val textSecondary = color(R.color.textSecondary)
    override val textTertiary = color(R.color.textTertiary)
}
