package com.melletia.solvedex.design.input

/**
 * Bordered draws a filled box with a border; Borderless draws only the tinted check mark.
 */
enum class CheckboxStyle {
    Bordered,
    Borderless
}
