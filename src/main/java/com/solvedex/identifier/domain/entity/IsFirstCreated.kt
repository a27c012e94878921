package com.solvedex.identifier.domain.entity

/** Tells the caller of getAppInstalledId whether the id was made by that call. */
class IsFirstCreated {
    private var value = false

    fun set(value: Boolean) {
        this.value = value
    }

    fun get(): Boolean = value
}
