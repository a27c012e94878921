/*
 * Holds one mutable, process-wide URL string that starts out empty.
 */
package com.solvedex.core

object CsUrl {
    var url: String = ""
}
