/*
 * Holds ready-made checkbox label slots. Each is a composable lambda with RowScope as receiver, so
 * it can be passed wherever a row-scoped label is expected, and each draws one Text.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Bold, one line at most, and ellipsized, so long text never wraps and keeps the row's height.
 */
internal val checkboxBorderedLabel: @Composable RowScope.() -> Unit = {
    Text(
        "체크박스 구분값 (Bordered)",
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Plain Text with default styling, so it can wrap.
 */
internal val checkboxBorderlessLabel: @Composable RowScope.() -> Unit =
    { Text("체크박스 구분값 (Borderless)") }

internal val checkboxLeftLabel: @Composable RowScope.() -> Unit =
    { Text("체크박스 구분값 (LabelDirection.Left)") }
