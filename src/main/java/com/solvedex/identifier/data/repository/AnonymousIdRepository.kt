/*
 * Contract for reading the anonymous id, which needs no Context.
 */
package com.solvedex.identifier.data.repository

interface AnonymousIdRepository {
    fun getId(): String
}
