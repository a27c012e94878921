package com.melletia.solvedex.design.buttons

/**
 * The frame of an ImageButton: none (circle, no border), a bordered circle, or a bordered square
 * with radiusSmall corners.
 */
enum class ImageButtonOutline {
    NONE,
    CIRCLE,
    SQUARE
}
