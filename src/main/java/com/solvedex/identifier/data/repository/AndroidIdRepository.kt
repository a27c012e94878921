/*
 * Contract for the Android id, read through getId after initialize with a Context.
 */
package com.solvedex.identifier.data.repository

import android.content.Context

interface AndroidIdRepository {
    fun initialize(context: Context)
    fun getId(): String
}
