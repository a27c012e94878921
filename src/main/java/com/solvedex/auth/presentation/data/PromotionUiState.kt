package com.solvedex.auth.presentation.data

/**
 * The promotion dialog's state. A reward is a SucceededRewardState; a check that threw is an
 * ErrorState (the dialog closes); the back end's refusals stay in the dialog as their responseType.
 */
open class PromotionUiState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessageType: PromotionResponseType? = null,
) {
    val responseType: PromotionResponseType?
        get() = errorMessageType

    class SucceededRewardState : PromotionUiState(isSuccess = true)

    class ErrorState(errorMessageType: PromotionResponseType) : PromotionUiState(errorMessageType = errorMessageType)
}
