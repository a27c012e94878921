package com.solvedex.provisioning.domain.model

/** The ad-push kind of a terms item; alias is the back end's ad_push_type. */
enum class TermsType(val alias: String) {
    None(""),
    Day("day"),
    Night("night"),
    All("all"),
}
