package com.solvedex.auth.presentation.data

/** When a previous account last logged in: today, some days or months ago, or a date. */
sealed class LastLoginDateType {
    object Today : LastLoginDateType()
    data class DaysAgo(val days: Int) : LastLoginDateType()
    data class MonthsAgo(val months: Int) : LastLoginDateType()
    data class YearsAgo(val date: String) : LastLoginDateType()
}
