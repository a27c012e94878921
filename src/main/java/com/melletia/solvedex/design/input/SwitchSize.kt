/*
 * Two size choices, Small and Medium, for a switch input.
 */
package com.melletia.solvedex.design.input

enum class SwitchSize {
    Small,
    Medium
}
