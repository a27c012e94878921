package com.melletia.solvedex.design.input

/**
 * The side of the checkbox its label is placed on.
 */
enum class LabelDirection {
    Left,
    Right
}
