/*
 * Four text input sizes, declared in order from Tiny to Large.
 */
package com.melletia.solvedex.design.input

enum class TextInputSize {
    Tiny,

    Small,

    Medium,

    Large
}
