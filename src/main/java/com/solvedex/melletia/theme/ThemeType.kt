/*
 * The themes ThemeManager can hold; SOLVEDEX is its starting value.
 */
package com.solvedex.melletia.theme

enum class ThemeType {
    SOLVEDEX,
    CWC,
}
