package messaging;

import com.unity3d.player.UnityPlayer;

/** Sends a message to the game: the SDK's game object, the given method, the given text. */
public final class MessageLogger {
    public static final String GAME_OBJECT = "[SolvedexSDK]";

    private MessageLogger() {
    }

    public static void logMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
