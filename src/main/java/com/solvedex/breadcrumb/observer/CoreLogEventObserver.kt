/*
 * Each override passes the event straight through, with no buffering and no thread switch. So the
 * delegate runs on the caller's thread and sees events in the order the caller sent them. A null
 * delegate, as BreadcrumbModule.mocked passes, drops every event, and then no map is serialized.
 */
package com.solvedex.breadcrumb.observer

import com.google.gson.Gson
import com.solvedex.breadcrumb.Breadcrumb
import com.solvedex.breadcrumb.BreadcrumbDelegate

/**
 * Takes the SDK's track, identify, screen, alias and log events (the Breadcrumb the SDK's parts
 * inject) and hands each to the game's delegate, maps written as JSON and a missing map as "".
 */
class CoreLogEventObserver(private val delegate: BreadcrumbDelegate?) : Breadcrumb {
    /**
     * One Gson instance serves every event. Gson serializing on several threads at once is
     * supported.
     */
    private val gson = Gson()

    /**
     * For example, mapOf("level" to 3) becomes {"level":3}. An empty map becomes {}, not "", so
     * the delegate can tell an empty map from a missing one.
     */
    private fun Map<String, Any>?.toJson(): String = if (this == null) "" else gson.toJson(this)

    override fun solvedexTrack(
        mid: String, eventName: String, properties: Map<String, Any>?, requestId: String, userRequestAction: String
    ) {
        delegate?.solvedexTrack(mid, eventName, properties.toJson(), requestId, userRequestAction)
    }

    override fun solvedexIdentify(
        mid: String, eventName: String, traits: Map<String, Any>?, requestId: String, userRequestAction: String
    ) {
        delegate?.solvedexIdentify(mid, eventName, traits.toJson(), requestId, userRequestAction)
    }

    override fun solvedexScreen(
        mid: String, name: String, properties: Map<String, Any>?, requestId: String, userRequestAction: String
    ) {
        delegate?.solvedexScreen(mid, name, properties.toJson(), requestId, userRequestAction)
    }

    /**
     * Alias has no map, so its arguments are forwarded with nothing converted.
     */
    override fun solvedexAlias(mid: String, previousId: String, requestId: String, userRequestAction: String) {
        delegate?.solvedexAlias(mid, previousId, requestId, userRequestAction)
    }

    override fun solvedexLogInfo(message: String, fields: Map<String, Any>?) {
        delegate?.solvedexLogInfo(message, fields.toJson())
    }

    override fun solvedexLogError(message: String, fields: Map<String, Any>?) {
        delegate?.solvedexLogError(message, fields.toJson())
    }

    override fun solvedexLogWarning(message: String, fields: Map<String, Any>?) {
        delegate?.solvedexLogWarning(message, fields.toJson())
    }
}
