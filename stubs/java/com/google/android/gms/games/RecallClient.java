// Stand-in for Play Games Services v2's RecallClient (see PlayGames): a new session id for each request
// while a player is signed in; fails while signed out.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class RecallClient {
    RecallClient() {}

    public Task<RecallAccess> requestRecallAccess() {
        return PlayGames.later(() -> {
            PlayGames.player();
            return new RecallAccess(UUID.randomUUID().toString());
        });
    }
}
