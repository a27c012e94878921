/*
 * Holds the current terms state, region and content list in memory, and saves agreement records
 * and a login flag through PlayerPrefs under three keys. Device-dependency agreements are written
 * with Gson and read back with Gson. Post-login agreements are written as JSON built by hand and
 * read back with Gson through TermsSavedDataWrapper. Saving device-dependency agreements also
 * clears the in-memory content list.
 */
package com.solvedex.provisioning.data.store

import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.provisioning.data.entity.TermsSavedData
import com.solvedex.provisioning.data.entity.TermsSavedDataWrapper
import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsResult
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

internal class TermsDataStore(
    private val playerPrefs: PlayerPrefs
) {

    /**
     * These three keys keep the login flag, the device-dependency agreement JSON and the
     * post-login agreement JSON apart.
     */
    private val deviceDependencyTermsWhenLoginKey = "jHpGPVkjcAhIzfXcHjuE"
    private val deviceDependencyTermsUpdateKey = "arPcFSLRCIotDBgnprwM"
    private val termsUpdateKey = "cICggfQengQsQkJSCdus"

    var state: String = ""
        private set
    var region: String = ""
        private set
    var contents: List<TermsContent> = listOf()
        private set

    /**
     * Replaces all three in-memory fields together and persists nothing.
     */
    internal fun set(termsState: String, termsRegion: String, termsContents: List<TermsContent>) {
        this.state = termsState
        this.region = termsRegion
        this.contents = termsContents
    }

    internal fun updateDeviceDependencyTerms(terms: List<TermsResult>) {

        // Each result becomes a record stamped with the current time in whole seconds, so
        // 1700000123456 ms is stored as 1700000123.
        val termsSaved = terms.map {
            TermsSavedData(
                id = it.id,
                agreeDt = System.currentTimeMillis() / 1000,
                isAgreed = it.agreed
            )
        }

        val termsWrapper = TermsSavedDataWrapper(
            terms_update = termsSaved
        )

        val gson = Gson()
        val json = gson.toJson(termsWrapper)
        playerPrefs.setString(deviceDependencyTermsUpdateKey, json)
        // Only the content list is cleared here, while state and region keep their values.
        contents = listOf()
    }

    internal fun getDeviceDependencyTerms(): List<TermsSavedData>? {

        val json = playerPrefs.getString(deviceDependencyTermsUpdateKey, "")

        // An absent key comes back as the empty default and gives null, so Gson never parses an
        // empty string.
        if (json.isEmpty()) return null
        val gson = Gson()
        return gson.fromJson(json, TermsSavedDataWrapper::class.java).terms_update
    }

    internal fun deleteTermsContentFromMemory() {
        contents = listOf()
    }

    // Device dependency terms when login flow management
    internal fun checkDeviceDependencyTermsWhenLogin(): Boolean {
        val result = playerPrefs.getString(deviceDependencyTermsWhenLoginKey)
        return result == "true"
    }

    /**
     * Passing false stores an empty string instead of removing the key, and
     * checkDeviceDependencyTermsWhenLogin reads that as false.
     */
    internal fun updateDeviceDependencyTermsWhenLoginFlag(save: Boolean) {
        if (save) {
            playerPrefs.setString(deviceDependencyTermsWhenLoginKey, "true")
        } else {
            playerPrefs.setString(deviceDependencyTermsWhenLoginKey, "")
        }
    }

    // Updated terms after login flow management
    internal fun saveUpdatedTermsAfterLogin(terms: List<TermsResult>) {
        val termsSaved = terms.map {
            TermsSavedData(
                id = it.id,
                agreeDt = System.currentTimeMillis() / 1000,
                isAgreed = it.agreed
            )
        }

        // Unlike the device-dependency path, this JSON is built by hand in convertTermsToJson.
        val termsJson = convertTermsToJson(termsSaved).toString()
        playerPrefs.setString(termsUpdateKey, termsJson)
    }

    internal fun getUpdatedTermsAfterLogin(): List<TermsSavedData>? {

        val json = playerPrefs.getString(termsUpdateKey, "")

        if (json.isEmpty()) return null
        val gson = Gson()
        return gson.fromJson(json, TermsSavedDataWrapper::class.java).terms_update
    }

    internal fun deleteUpdatedTermsAfterLogin() {
        playerPrefs.remove(termsUpdateKey)
    }

    /**
     * Produces an object whose terms_update array holds one object per record, with id, agree_dt
     * and is_agreed, in list order. An empty list gives an empty array.
     */
    private fun convertTermsToJson(termsSaved: List<TermsSavedData>): JSONObject {
        val wrapperJSON = JSONObject()
        val dataJSONArr = JSONArray()
        termsSaved.forEach {
            val data = JSONObject()
            data.put("id", it.id)
            data.put("agree_dt", it.agreeDt)
            data.put("is_agreed", it.isAgreed)
            dataJSONArr.put(data)
        }
        wrapperJSON.put("terms_update", dataJSONArr)
        return wrapperJSON
    }
}
