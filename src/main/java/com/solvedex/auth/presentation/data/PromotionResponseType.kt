package com.solvedex.auth.presentation.data

/** Why a promotion code was not taken. */
enum class PromotionResponseType { ExpiredPromotionCode, NotExistPromotionCode, ServerError, NetworkError }
