/*
 * Vertical direction of a toast push animation: upward or downward.
 */
package com.melletia.solvedex.design.toast

enum class PushAnimateDirection {
    BottomToTop,
    TopToBottom
}
