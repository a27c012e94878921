package com.solvedex.provisioning.domain.model

/** Where the terms screen was opened from: the start-up metadata, or a login answer. */
enum class TermsRoot { Metadata, Login }
