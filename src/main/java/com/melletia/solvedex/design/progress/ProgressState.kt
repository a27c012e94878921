package com.melletia.solvedex.design.progress

/**
 * DETERMINATE shows the given progress; INDETERMINATE animates on its own.
 */
enum class ProgressState {
    DETERMINATE,
    INDETERMINATE
}
