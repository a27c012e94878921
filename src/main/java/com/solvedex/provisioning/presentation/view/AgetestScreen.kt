/*
 * Sealed set of route strings naming the age test's three navigation destinations.
 */
package com.solvedex.provisioning.presentation.view

sealed class AgetestScreen(
    val route: String,
) {
    object AgeCheck : AgetestScreen("agetest")
    object Warning : AgetestScreen("agetest/warning")
    object RequirementAlert : AgetestScreen("agetest/requirement_alert")
}
