/*
 * Keeps the agreement state of a terms screen in three state flows, combined into one uiState
 * stream, and keeps them consistent as the user ticks single items or the agree-all box.
 * Construction loads the terms from the interactor, maps them to UI items and decides whether
 * proceeding is allowed at once. Agreeing to Day or Night terms raises a timestamped snackbar, and
 * finish either submits per-item results or reports failure.
 */
package com.solvedex.provisioning.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.solvedex.core.CultureManager
import com.solvedex.core.Gateway
import com.solvedex.provisioning.domain.interactor.TermsInteractor
import com.solvedex.provisioning.domain.model.TermsDialogType
import com.solvedex.provisioning.domain.model.TermsResult
import com.solvedex.provisioning.domain.model.TermsRoot
import com.solvedex.provisioning.domain.model.TermsType
import com.solvedex.provisioning.presentation.data.TermsItemUiState
import com.solvedex.provisioning.presentation.data.TermsSnackbarState
import com.solvedex.provisioning.presentation.data.TermsTitleAndUrl
import com.solvedex.provisioning.presentation.data.TermsUiState
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class TermsViewModel(private val termsInteractor: TermsInteractor) : ViewModel() {
    val dialogType: TermsDialogType
    val snackbarState: TermsSnackbarState

    private val canProceed: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val allAgreed: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val termsItems: MutableStateFlow<List<TermsItemUiState>> = MutableStateFlow(emptyList())

    val uiState: Flow<TermsUiState>

    private var _isForceDestroyed = true                        // 사용자가 도중에 약관 화면을 강제 종료한 경우 적용되는 flag

    /** 약관 리스트를 초기화한다. */
    init {
        dialogType = termsInteractor.checkTermDialogType()
        snackbarState = TermsSnackbarState()

        // Every state flow always holds a value, so the first TermsUiState comes at once, and a
        // change to any one flow yields a new state.
        uiState = combine(canProceed, allAgreed, termsItems) { canProceed, allAgreed, termsItems ->
            TermsUiState(
                canProceed = canProceed,
                allAgreed = allAgreed,
                items = termsItems,
            )
        }

        // 약관 데이터를 UI 상태로 변환
        val terms = termsInteractor.getTermsData()
            .map {
                TermsItemUiState(
                    id = it.versionId,
                    title = it.agreementText,
                    isRequired = it.isRequired,
                    hasContent = it.hasContent,
                    isAgreed = it.isAgreed,
                    detailUrl = it.detailUrl,
                    type = it.termsType,
                )
            }
        termsItems.value = terms

        // 필수 항목이 없으면 바로 진행할 수 있다.
        if (termsItems.value.none { it.isRequired }) {
            canProceed.value = true
        }

        setForceDestroyed(true)
    }

    fun allTermsItemsAgreed(agreed: Boolean) {
        // agreed가 true인 경우 = 모두 동의하기를 체크한 경우
        if (agreed) {
            // 주간 이용약관 리스트가 있으면 SnackBar 띄움
            val dayTerms = termsItems.value.find { it.type == TermsType.Day }
            // 야간 이용약관 리스트가 있으면 SnackBar 띄움
            val nightTerms = termsItems.value.find { it.type == TermsType.Night }
            val hasDayTerms = dayTerms != null
            val hasNightTerms = nightTerms != null

            // The time is set before any visibility flag; when both Day and Night terms exist,
            // only the combined snackbar is raised.
            snackbarState.timeString.value = timeMillisToDateFormatString(System.currentTimeMillis())
            if (hasDayTerms && hasNightTerms) {
                snackbarState.isBothVisible.value = true
            } else if (hasDayTerms) {
                snackbarState.isDayVisible.value = true
            } else if (hasNightTerms) {
                snackbarState.isNightVisible.value = true
            }
        }

        allAgreed.value = agreed

        // 전체 동의했거나 필수 항목이 없는 경우
        canProceed.value = (agreed || termsItems.value.none { it.isRequired })

        // 모든 이용약관 항목의 동의 여부를 전체 동의 여부와 동일하게 설정
        termsItems.value = termsItems.value.map {
            it.copy(isAgreed = agreed)
        }
    }

    fun termsItemAgreed(id: Int, agreed: Boolean) {
        // 특정 id의 TermItem을 업데이트
        val index = termsItems.value.indexOfFirst { it.id == id }
        val newTermsData = termsItems.value.toMutableList()
        newTermsData[index] = newTermsData[index].copy(isAgreed = agreed)
        termsItems.value = newTermsData

        if (agreed) {
            // Only agreeing raises a snackbar; unticking leaves the snackbar flags as they were.
            if (termsItems.value[index].type == TermsType.Day) {
                snackbarState.isDayVisible.value = true
                snackbarState.timeString.value = timeMillisToDateFormatString(System.currentTimeMillis())
            } else if (termsItems.value[index].type == TermsType.Night) {
                snackbarState.isNightVisible.value = true
                snackbarState.timeString.value = timeMillisToDateFormatString(System.currentTimeMillis())
            }
        }

        // 항목이 업데이트되면 진행 가능 여부 업데이트
        canProceed.value = (termsItems.value.filter { it.isRequired }.all { it.isAgreed })

        // Ticking the last unagreed item turns agree-all on, e.g. three items with two agreed
        // become all agreed on the third.
        allAgreed.value = termsItems.value.all { it.isAgreed }
    }

    fun findTermsTitleAndUrl(id: Int): TermsTitleAndUrl? {
        val terms = termsItems.value.find { it.id == id }
        // detailUrl is appended to Gateway.ingame as it stands, with nothing inserted between
        // them.
        if (terms != null) {
            return TermsTitleAndUrl(
                url = Gateway.ingame + terms.detailUrl,
                title = terms.title,
            )
        } else {
            return null
        }
    }

    fun findFirstTermsTitleAndUrl(): TermsTitleAndUrl? {
        val terms = termsItems.value.firstOrNull() ?: return null
        return TermsTitleAndUrl(
            url = Gateway.ingame + terms.detailUrl,
            title = terms.title,
        )
    }

    // 성공 시 약관 동의 결과를 termsRoot와 함께 제출하고, 실패 시 실패를 알린다.
    fun finish(termsRoot: TermsRoot, success: Boolean) {
        if (success) {
            // Optional items left unticked are still submitted, with agreed false.
            val results = termsItems.value.map {
                TermsResult(
                    id = it.id,
                    agreed = it.isAgreed,
                    type = it.type,
                )
            }
            termsInteractor.submitResult(results, termsRoot)
        } else {
            termsInteractor.notifyFailure()
        }
    }

    /*
        [yyyy-MM-dd HH:mm]
     */
    private fun timeMillisToDateFormatString(timeMillis: Long): String {
        // A new formatter is built on each call with the current language's locale and the default
        // time zone; minutes below ten are zero-padded, so 9:05 shows as 09:05.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", CultureManager.getCurrentLanguageCode().localeValue)
        val date: String = format.format(Date(timeMillis))
        return "[$date]"
    }

    fun isForceDestroyed() : Boolean { return _isForceDestroyed }
    private fun setForceDestroyed(forceDestroyed: Boolean) { _isForceDestroyed = forceDestroyed }
    /**
     * After construction, only this call changes the flag, so isForceDestroyed stays true until it
     * is made.
     */
    fun markAsNormalFinish() { setForceDestroyed(false) }
}
