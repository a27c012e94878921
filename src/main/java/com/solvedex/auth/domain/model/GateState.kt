package com.solvedex.auth.domain.model

/** How the gate ended: logged in, failed with the back end's (or the platform's) code, or closed by Back. */
sealed class GateState {
    object Succeeded : GateState()
    data class Failed(val code: Int, val errorMessage: String) : GateState()
    object Back : GateState()
}
