// Stand-in for Play Games Services v2's recall access (see PlayGames and RecallClient).
package com.google.android.gms.games;

public final class RecallAccess {
    private final String sessionId;

    RecallAccess(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
