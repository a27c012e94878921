/*
 * Keeps a single age flag in PlayerPrefs, stored as 0 or 1, and haveAgeData reports true whenever
 * the stored value is nonzero.
 */
package com.solvedex.provisioning.data.store

import com.solvedex.core.storage.PlayerPrefs

internal class AgeLocalDataStore(
    private val playerPrefs: PlayerPrefs
) {

    companion object{
        private const val ageTestKey = "_solvedex_agetest_key"
    }

    fun updateAge(age: Int){
        playerPrefs.setInt(ageTestKey, if (age == 0) 0 else 1)
    }

    fun deleteAge(){
        playerPrefs.remove(ageTestKey)
    }

    fun haveAgeData(): Boolean {
        var age = playerPrefs.getInt(ageTestKey)
        // A stored value above 1, such as 5, is rewritten to 1 before true is returned.
        if (age > 1) {
            updateAge(1)
            age = 1
        }

        return age != 0
    }
}
