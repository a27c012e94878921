/*
 * Login platforms, each with a string alias and a numeric index; index order differs from
 * declaration order.
 */
package com.solvedex.auth.domain.model

enum class LoginPlatform(
    val alias: String,
    val index: Int,
){
    None("none", 0),
    Google("google", 2),
    GooglePlay("gpgs", 3),
    Apple("apple", 4),
    Facebook("facebook", 5),
    SolveDex("melletia", 7),
    Guest("guest", 1);

    companion object {
        @JvmStatic
        fun getIndexFromString(platformString: String): Int {
            // Matches either the enum name or the alias, ignoring case, so "SolveDex" and
            // "melletia" both give 7; no match gives 0.
            val loginPlatform = values().find { it.name.equals(platformString, ignoreCase = true) || it.alias.equals(platformString, ignoreCase = true) }
            return loginPlatform?.index ?: 0
        }
    }
}
