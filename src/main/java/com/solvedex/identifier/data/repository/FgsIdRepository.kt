/*
 * Contract for the session id: read it, or replace it with a new one.
 */
package com.solvedex.identifier.data.repository

interface FgsIdRepository {
    fun getId(): String
    fun regenerate()
}
