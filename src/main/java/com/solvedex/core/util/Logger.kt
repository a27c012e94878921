/*
 * Wraps android.util.Log with tags built from the calling class and method, so messages show where
 * they came from without each caller naming a tag. Passing an explicit tag skips that stack
 * lookup.
 */
package com.solvedex.core.util

import android.util.Log

internal object Logger {
    private const val DEFAULT_TAG = "[SolveDex]"

    private fun getCallerInfo(): String {
        // Skips runtime frames under dalvik.system and java.lang, such as Thread.getStackTrace,
        // along with Logger's own frames. The first frame left is the code that called e, w or i.
        val stackTraceElement = Thread.currentThread().stackTrace.firstOrNull { element ->
            !element.className.startsWith("dalvik.system.") &&
                    !element.className.startsWith("java.lang.") &&
                    !element.className.startsWith("com.solvedex.core.util.Logger")
        }

        return if (stackTraceElement != null) {
            // Drops the package and any nested or lambda suffix. For example,
            // "com.solvedex.core.Session$Companion" with method "start" gives "[SolveDex]
            // Session.start".
            val className = stackTraceElement.className
                .substringAfterLast(".")
                .substringBefore("$")
            "$DEFAULT_TAG $className.${stackTraceElement.methodName}"
        } else {
            // When no frame is left, the plain prefix is used on its own.
            DEFAULT_TAG
        }
    }

    fun e(msg: String, tag: String? = null, tr: Throwable? = null) {
        Log.e(tag ?: getCallerInfo(), msg, tr)
    }

    fun w(msg: String, tag: String? = null) {
        Log.w(tag ?: getCallerInfo(), msg)
    }

    fun i(msg: String, tag: String? = null) {
        Log.i(tag ?: getCallerInfo(), msg)
    }

    // Debug output is disabled.
    fun d(msg: String, tag: String? = null) {
    }

    // Verbose output is disabled.
    fun v(msg: String, tag: String? = null) {
    }
}
