package com.solvedex.breadcrumb

/**
 * Map-based counterpart of BreadcrumbDelegate. Properties, traits and fields may be null, and
 * requestId and userRequestAction default to an empty string when the caller has none. Every event
 * carries a mid except the three log methods, which take only a message and optional fields. Alias
 * carries no payload at all, only the previous id.
 */
interface Breadcrumb {
    /**
     * Customer delegate should report the track event
     *
     * @param eventName Event name
     * @param properties Event properties
     */
    fun solvedexTrack(
        mid: String,
        eventName: String,
        properties: Map<String, Any>? = null,
        requestId: String = "",
        userRequestAction: String = ""
    )

    /**
     * Customer delegate should report the identity event
     *
     * @param traits Identity details
     */
    fun solvedexIdentify(
        mid: String,
        eventName: String,
        traits: Map<String, Any>? = null,
        requestId: String = "",
        userRequestAction: String = ""
    )

    /**
     * Customer delegate should report the screen event
     *
     * @param name Event name
     * @param properties Event properties
     */
    fun solvedexScreen(
        mid: String,
        name: String,
        properties: Map<String, Any>? = null,
        requestId: String = "",
        userRequestAction: String = ""
    )

    /**
     * Customer delegate should report the alias event
     *
     * @param previousId previous Id
     */
    fun solvedexAlias(
        mid: String,
        previousId: String,
        requestId: String = "",
        userRequestAction: String = ""
    )

    /**
     * Customer delegate should report the log info event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogInfo(message: String, fields: Map<String, Any>? = null)

    /**
     * Customer delegate should report the log error event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogError(message: String, fields: Map<String, Any>? = null)

    /**
     * Customer delegate should report the log warning event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogWarning(message: String, fields: Map<String, Any>? = null)
}
