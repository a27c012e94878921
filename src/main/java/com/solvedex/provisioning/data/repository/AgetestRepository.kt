/*
 * Contract for whether an age result exists and for storing one.
 */
package com.solvedex.provisioning.data.repository

interface AgetestRepository {
    fun doesExistHistory(): Boolean
    fun saveResult(age: Int)
}
