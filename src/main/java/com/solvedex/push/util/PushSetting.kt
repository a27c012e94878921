package com.solvedex.push.util

/**
 * The player's consent to ad pushes by day and by night. Kept in memory; also kept in [storage]
 * when one is given, and read back from it at start.
 */
internal class PushSetting(private val storage: PushStorage?) {
    private object Constant {
        const val AD_DAY_PUSH_KEY = "_MELLETIA_agreementAdDayPush"
        const val AD_NIGHT_PUSH_KEY = "_MELLETIA_agreementAdNightPush"
        const val SEND_ON_REQUEST_KEY = "_MELLETIA_sendAgreementOnRequestParameter"
    }

    private var agreementAdDayPush = read(Constant.AD_DAY_PUSH_KEY)
    private var agreementAdNightPush = read(Constant.AD_NIGHT_PUSH_KEY)
    private var sendAgreementOnRequestParameter = read(Constant.SEND_ON_REQUEST_KEY)

    /**
     * A consent given on the terms screen is also to be sent with the next request.
     */
    fun saveAgreementAdDayPush(isAgreement: Boolean, fromTerms: Boolean) {
        agreementAdDayPush = isAgreement
        write(Constant.AD_DAY_PUSH_KEY, isAgreement)
        if (fromTerms) setSendAgreementOnRequestParameter(true)
    }

    fun saveAgreementAdNightPush(isAgreement: Boolean, fromTerms: Boolean) {
        agreementAdNightPush = isAgreement
        write(Constant.AD_NIGHT_PUSH_KEY, isAgreement)
        if (fromTerms) setSendAgreementOnRequestParameter(true)
    }

    fun isAgreementAdDayPush(): Boolean = agreementAdDayPush

    fun isAgreementAdNightPush(): Boolean = agreementAdNightPush

    fun shouldSendAgreementOnRequestParameter(): Boolean = sendAgreementOnRequestParameter

    fun resetSendAgreementOnRequestParameter() = setSendAgreementOnRequestParameter(false)

    private fun setSendAgreementOnRequestParameter(value: Boolean) {
        sendAgreementOnRequestParameter = value
        write(Constant.SEND_ON_REQUEST_KEY, value)
    }

    private fun read(key: String): Boolean = storage?.getString(key) == "true"

    private fun write(key: String, value: Boolean) {
        storage?.setString(key, value.toString())
    }
}
