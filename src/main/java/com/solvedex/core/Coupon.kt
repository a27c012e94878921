package com.solvedex.core

/** The coupon page's URL from the metadata; empty until the metadata arrives. */
object Coupon {
    private var url: String = ""

    fun setUrl(url: String) {
        this.url = url
    }

    @JvmStatic
    fun getUrl(): String = url
}
