/*
 * Raw metadata reply. Its list and nested-object fields are nullable, so any mapping to
 * CoreMetadata must handle them being absent.
 */
package com.solvedex.provisioning.data.dto

import com.solvedex.core.network.entity.SolveDexBaseResponse

/** The metadata as the back end sends it; field names are its JSON keys. */
data class MetadataResponse(
    val country_code: String,
    val game_endpoints: List<String>?,
    val resource_endpoints: List<String>?,
    val resource_hash: String,
    val coupon_url: String,
    val cs_url: String,
    val is_in_review: Boolean,
    val remote_configs: List<RemoteConfig>?,
    val update: Update?,
    val maintenance: Maintenance?,
    val device_login_enabled: Boolean,
    val login_types_allowed: List<String>?,
    val terms_type: String,
    val terms_region: String,
    val terms_contents: List<TermsContent>?,
) : SolveDexBaseResponse() {
    /**
     * One remote config entry, sent as three strings.
     */
    data class RemoteConfig(val key: String, val value: String, val type: String)

    /**
     * Update block. Here type is a string, while UpdateInfo holds an enum, so a mapping has to
     * convert one into the other.
     */
    data class Update(
        val type: String,
        val ongoing: Boolean,
        val download_url: String,
        val market_available: Boolean,
    )

    /**
     * Maintenance block, shaped like MaintenanceInfo, with ongoing matching isInProgress.
     */
    data class Maintenance(
        val ongoing: Boolean,
        val url: String,
        val message: String,
        val end_time: Long,
        val extra: String,
    )

    /**
     * One terms item; ad_push_type is the string that TermsType.alias matches.
     */
    data class TermsContent(
        val version_id: Int,
        val is_required: Boolean,
        val agreement_text: String,
        val detail_url: String,
        val ad_push_type: String,
        val has_content: Boolean,
    )
}
