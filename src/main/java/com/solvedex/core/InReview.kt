package com.solvedex.core

/** Whether the metadata says this app version is in store review; false until the metadata arrives. */
object InReview {
    private var inReview: Boolean = false

    fun setInReview(inReview: Boolean) {
        this.inReview = inReview
    }

    @JvmStatic
    fun isInReview(): Boolean = inReview
}
