package com.melletia.solvedex.design.buttons.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The size of the icons drawn on buttons.
 */
val iconSize: Dp = 20.dp
