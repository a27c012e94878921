package messaging;

import com.solvedex.base.OvenUnityBridge;

/** Sends a message to the game: the plugin's bridge (OvenUnityBridge) under the name EmulatorChecker calls. */
public final class MessageLogger {

    private MessageLogger() {
    }

    public static void sendMessage(String method, String message) {
        OvenUnityBridge.SendMessageOnUiThread(method, message);
    }
}
