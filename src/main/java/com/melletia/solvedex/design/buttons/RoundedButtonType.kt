package com.melletia.solvedex.design.buttons

/**
 * NORMAL gets the small corner radius; CALLTOACTION gets the extra-large one.
 */
enum class RoundedButtonType {
    NORMAL,
    CALLTOACTION
}
