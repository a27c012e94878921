/*
 * Pairs an item's title with the address of its page.
 */
package com.solvedex.provisioning.presentation.data

data class TermsTitleAndUrl(
    val url: String,
    val title: String,
)
