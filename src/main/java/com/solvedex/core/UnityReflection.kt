package com.solvedex.core

import android.app.Activity

/**
 * The game's Unity activity, read by reflection so that the SDK does not link against the engine:
 * `com.unity3d.player.UnityPlayer.currentActivity`, or null where there is none.
 */
internal object UnityReflection {
    val currentActivity: Activity?
        get() = try {
            Class.forName("com.unity3d.player.UnityPlayer").getField("currentActivity").get(null) as? Activity
        } catch (e: ReflectiveOperationException) {
            null
        }
}
