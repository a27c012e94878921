/*
 * Enumerates the two sides, left or right, for placing an icon.
 */
package com.melletia.solvedex.design.buttons.common

enum class IconPos {
    LEFT, RIGHT
}
