/*
 * Maps a manifest store key to a store; SolveDexConfig falls back to PLAY_STORE when none matches.
 */
package com.solvedex.core.data

enum class Store(val key: String) {
    PLAY_STORE("playstore"),
    ONE_STROE("onestore"),
    GALAXY_STORE("galaxystore")
}
