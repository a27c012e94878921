package com.solvedex.auth.manager

/** The game's answer from the gate (AuthManager.openGate, openPromotionView). */
interface GateDelegate {
    fun gateOnSucceeded()
    fun gateOnFailed(code: Int, message: String)
}
