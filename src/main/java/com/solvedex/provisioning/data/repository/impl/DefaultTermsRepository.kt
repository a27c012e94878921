/*
 * Links the terms-and-conditions flow between TermsDataStore, a remote terms endpoint and
 * PushManager. Getters turn the store's raw state, region and contents into what callers read, and
 * setLoginTermsData parses a JSON payload into TermsContent items for the store. Answers from the
 * initial load are saved with a pending flag by saveInitialTermsResultData, and answers after
 * login by saveLoginTermsResultData. updateTermsToServer merges both lists with the push agreement
 * flags PushManager holds at call time, such as those written by updatePushAgreementStatus, so
 * those writes must come first to be sent.
 */
package com.solvedex.provisioning.data.repository.impl

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.provisioning.data.datasource.RemoteTermsDataSource
import com.solvedex.provisioning.data.dto.TermsRequest
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.data.store.TermsDataStore
import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsResult
import com.solvedex.provisioning.domain.model.TermsState
import com.solvedex.provisioning.domain.model.TermsType
import com.solvedex.push.PushManager
import org.json.JSONObject

/**
 * A default implementation of the `TermsRepository` interface.
 * This class manages data specific to the terms and conditions flow,
 * such as loading terms contents and agreements from the data store,
 * and handling push notification agreements.
 */
internal class DefaultTermsRepository(
    private val termsDataStore: TermsDataStore,
    private val remoteTermsDataSource: RemoteTermsDataSource,
    private val pushManager: PushManager,
) : TermsRepository {

    override val termsState: TermsState get() {
        // Only the four listed strings are recognised; "partial" and "full" both mean MustOpen,
        // and any other value falls back to Skip, the same as "skip".
        return when (termsDataStore.state) {
            "skip" -> TermsState.Skip
            "postponed" -> TermsState.Postponed
            "partial", "full" -> TermsState.MustOpen
            else -> TermsState.Skip
        }
    }

    override val termsRegion: String get() {
        return termsDataStore.region
    }

    override val termsData: List<TermsContent> get() = termsDataStore.contents

    override fun saveInitialTermsResultData(result: List<TermsResult>) {
        termsDataStore.updateDeviceDependencyTerms(result)
        termsDataStore.updateDeviceDependencyTermsWhenLoginFlag(true)
    }

    override fun updatePushAgreementStatus(result: List<TermsResult>) {
        // A single agreed All entry turns on both flags; for example, only Day agreed gives day
        // true and night false, while All agreed gives true for both.
        val isAgreedAdDayPush = result.any { it.type == TermsType.Day && it.agreed } || result.any { it.type == TermsType.All && it.agreed }
        val isAgreedAdNightPush = result.any { it.type == TermsType.Night && it.agreed } || result.any { it.type == TermsType.All && it.agreed }

        pushManager.saveAgreementAdDayPush(isAgreedAdDayPush, true)
        pushManager.saveAgreementAdNightPush(isAgreedAdNightPush, true)
    }

    override fun saveLoginTermsResultData(result: List<TermsResult>) {
        termsDataStore.saveUpdatedTermsAfterLogin(result)
    }

    override suspend fun updateTermsToServer(ovenAccessToken: String): SolveDexResult<Unit> {
        // Booleans are sent as the strings "true" or "false"; a missing push token becomes an
        // empty string.
        val agreementAdDayPush = pushManager.isAgreementAdDayPush().toString().lowercase()
        val agreementAdNightPush = pushManager.isAgreementAdNightPush().toString().lowercase()
        val pushToken = pushManager.getPushToken().orEmpty()
        // While the load's answers wait for a login (saveInitialTermsResultData), they go first.
        val deviceTerms = if (termsDataStore.checkDeviceDependencyTermsWhenLogin()) termsDataStore.getDeviceDependencyTerms().orEmpty() else emptyList()

        // The load's answers come before the post-login answers in termsAgreement, and the two
        // lists are concatenated without removing duplicates.
        val result = remoteTermsDataSource.updateTerms(
            TermsRequest(
                agreementAdDayPush = agreementAdDayPush,
                agreementAdNightPush = agreementAdNightPush,
                termsAgreement = deviceTerms + (termsDataStore.getUpdatedTermsAfterLogin() ?: emptyList()),
                ovenAccessToken = ovenAccessToken,
                pushToken = pushToken,
            )
        ).toSolveDexResponse()

        return when (result) {
            is ErrorSolveDexResult -> SolveDexResult.Failure(result.data.code)

            is ErrorNetworkResult -> SolveDexResult.Failure(
                (result.throwable as? SolveDexAPIException)?.responseCode ?: SolveDexResponseCode.HttpError
            )

            is Success -> {
                // Saved login results, the load answers' flag and in-memory contents are cleared only
                // on success. Both failure branches leave them in place. The load's answers stay saved.
                termsDataStore.deleteUpdatedTermsAfterLogin()
                // Resetting the flag keeps a later call from sending the load's answers again.
                termsDataStore.updateDeviceDependencyTermsWhenLoginFlag(false)
                clearTermsData()
                SolveDexResult.Success(result.data.code, Unit)
            }
        }
    }

    override fun clearTermsData() {
        termsDataStore.deleteTermsContentFromMemory()
    }

    override fun setLoginTermsData(
        state: String,
        region: String,
        contentsJson: String
    ) {
        // Malformed JSON makes this constructor throw, and that exception is not caught here; a
        // missing "terms_contents" array leaves contents empty.
        val jsonObject = JSONObject(contentsJson)
        val contentsArray = jsonObject.optJSONArray("terms_contents")

        val contents = mutableListOf<TermsContent>()

        if (contentsArray != null) {
            for (i in 0 until contentsArray.length()) {
                // Entries that are not JSON objects are skipped. Missing fields take the opt*
                // defaults: 0 for version_id, false for the booleans and an empty string for text.
                // A type that matches no alias becomes TermsType.None.
                val contentJson = contentsArray.optJSONObject(i)
                contentJson?.let {
                    contents.add(
                        TermsContent(
                            versionId = contentJson.optInt("version_id"),
                            isRequired = contentJson.optBoolean("is_required"),
                            hasContent = contentJson.optBoolean("has_content"),
                            agreementText = contentJson.optString("agreement_text"),
                            termsType = contentJson.optString("ad_push_type").let { type ->
                                TermsType.entries.firstOrNull { it.alias == type } ?: TermsType.None
                            },
                            detailUrl = contentJson.optString("detail_url"),
                            isAgreed = false
                        )
                    )
                }
            }
        }

        // As in getMetadata, every parsed item starts with isAgreed false, and an empty list is
        // still passed to the store.
        termsDataStore.set(
            termsState = state,
            termsRegion = region,
            termsContents = contents
        )
    }
}
