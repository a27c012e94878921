package com.solvedex.base

import android.os.Handler
import android.os.Looper
import com.unity3d.player.UnityPlayer

/**
 * The store helpers' way back to the game: each reply goes, on the main thread, to the Unity game
 * object that receives them, as UnitySendMessage(gameObject, method, json).
 */
object OvenUnityBridge {
    private const val GAME_OBJECT_NAME = "[SolvedexSDK]Oven"

    @JvmStatic
    fun SendMessageOnUiThread(method: String, message: String) {
        Handler(Looper.getMainLooper()).post {
            UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, method, message)
        }
    }
}
