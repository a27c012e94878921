/*
 * Defines two row-scoped composable lambdas, each drawing one symbol as Text, for use as slider
 * labels.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val sliderMinusLabel: @Composable (RowScope.() -> Unit) = { Text("-") }

internal val sliderPlusLabel: @Composable (RowScope.() -> Unit) = { Text("+") }
