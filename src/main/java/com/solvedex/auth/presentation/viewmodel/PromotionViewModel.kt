/*
 * Checks a promotion code through the data source away from the main thread and shows each outcome
 * as one observable UI state. checkPromotion first shows a loading state and builds the request.
 * It then waits for the data source on the IO dispatcher inside viewModelScope and turns the
 * result into a reward state or an error type. On success, the response is kept for callers to
 * read through promotionResponse. A failed check does not clear a response kept from an earlier
 * success; only reset does.
 */
package com.solvedex.auth.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solvedex.auth.data.datasource.PromotionDataSource
import com.solvedex.auth.data.dto.PromotionRequest
import com.solvedex.auth.data.dto.PromotionResponse
import com.solvedex.auth.presentation.data.PromotionResponseType
import com.solvedex.auth.presentation.data.PromotionUiState
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.util.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class PromotionViewModel(
    private val promotionDataSource: PromotionDataSource
) : ViewModel() {
    /**
     * Each step replaces the whole value with a new PromotionUiState, so no field carries over
     * from the previous state.
     */
    val uiState: MutableStateFlow<PromotionUiState> = MutableStateFlow(PromotionUiState())

    /**
     * Assigned only in the Success branch and cleared only by reset.
     */
    private var _promotionResponse: PromotionResponse? = null
    val promotionResponse: PromotionResponse?
        get() = _promotionResponse

    fun checkPromotion(
        mid: String,
        invite_code: String,
        device_id: String,
        login_type: String,
        melletia_id: String,
        recall_session_id: String,
    ) {
        // Set on the caller's thread before the coroutine starts, so observers see loading at
        // once.
        uiState.value = PromotionUiState(isLoading = true)

        val request = PromotionRequest(
            mid = mid,
            invite_code = invite_code,
            device_id = device_id,
            login_type = login_type,
            melletia_id = melletia_id,
            recall_session_id = recall_session_id
        )

        viewModelScope.launch {
            try {
                // The coroutine suspends here, and the result is handled back on the
                // viewModelScope dispatcher.
                val result = withContext(Dispatchers.IO) {
                    promotionDataSource.checkPromotionCode(request)
                }

                // Loading is cleared before the branch below, which then replaces this state with
                // the outcome.
                uiState.value = PromotionUiState(isLoading = false)

                when (result) {
                    is Success -> {
                        _promotionResponse = result.data
                        uiState.value = PromotionUiState.SucceededRewardState()
                    }

                    is ErrorSolveDexResult -> {
                        // Only these two server codes get their own message type; every other code
                        // falls through to ServerError.
                        if (result.data.code == SolveDexResponseCode.InvitationCodeUsageCountExceeded)
                            uiState.value =
                                PromotionUiState(errorMessageType = PromotionResponseType.ExpiredPromotionCode)
                        else if (result.data.code == SolveDexResponseCode.InvitationCodeNotExist)
                            uiState.value =
                                PromotionUiState(errorMessageType = PromotionResponseType.NotExistPromotionCode)
                        else
                            uiState.value =
                                PromotionUiState(errorMessageType = PromotionResponseType.ServerError)
                    }

                    is ErrorNetworkResult -> {
                        uiState.value =
                            PromotionUiState(errorMessageType = PromotionResponseType.NetworkError)
                    }
                }
            } catch (e: Exception) {
                // Exceptions thrown by the data source or by the mapping end here; they are logged
                // and shown as a server error.
                Logger.e("Error checking promotion code ${e.message}")
                uiState.value =
                    PromotionUiState.ErrorState(PromotionResponseType.ServerError)
            }
        }
    }

    fun reset() {
        _promotionResponse = null
        uiState.value = PromotionUiState()
    }
}
