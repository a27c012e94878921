package com.melletia.solvedex.design.theme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration

/**
 * Provided to LocalRippleConfiguration, it turns the ripple off: material 1.7 draws no ripple when
 * that local holds null.
 */
@OptIn(ExperimentalMaterialApi::class)
val NoRippleTheme: RippleConfiguration? = null
