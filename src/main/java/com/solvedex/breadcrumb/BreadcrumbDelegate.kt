package com.solvedex.breadcrumb

/**
 * Callback handed to BreadcrumbManager.initialize. Unlike Breadcrumb, payloads arrive as a single
 * String, not a map. Track and identify require that string, while screen and the log methods
 * default it to empty, so an empty string there means no payload was given.
 */
interface BreadcrumbDelegate {
    /**
     * Customer delegate should report the track event
     *
     * @param eventName Event name
     * @param properties Event properties
     */
    fun solvedexTrack(mid: String, eventName: String, properties: String, requestId: String = "", userRequestAction: String = "")

    /**
     * Customer delegate should report the identity event
     *
     * @param traits Identity details
     */
    fun solvedexIdentify(mid: String, eventName: String, traits: String, requestId: String = "", userRequestAction: String = "")

    /**
     * Customer delegate should report the screen event
     *
     * @param name Event name
     * @param properties Event properties
     */
    fun solvedexScreen(mid: String, name: String, properties: String = "", requestId: String = "", userRequestAction: String = "")

    /**
     * Customer delegate should report the alias event
     *
     * @param previousId previous Id
     */
    fun solvedexAlias(mid: String, previousId: String, requestId: String = "", userRequestAction: String = "")

    /**
     * Customer delegate should report the log info event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogInfo(
        message: String, fields: String = ""
    )

    /**
     * Customer delegate should report the log error event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogError(
        message: String, fields: String = ""
    )

    /**
     * Customer delegate should report the log warning event
     *
     * @param message event message
     * @param fields Event fields
     */
    fun solvedexLogWarning(
        message: String, fields: String = ""
    )
}
