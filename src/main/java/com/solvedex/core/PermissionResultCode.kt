/*
 * Enumerates four permission result values; UNKNOWN comes first, taking ordinal zero.
 */
package com.solvedex.core

enum class PermissionResultCode {
    UNKNOWN,
    GRANTED,
    DENIED,
    ACTIVITY_FORCE_DESTROYED
}
