// Stand-in for Play Games Services v2's GamesSignInClient (see PlayGames): it shows no sign-in screen;
// the player is signed in only when a test has signed one in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.later(() -> new AuthenticationResult(PlayGames.signedInPlayerId != null));
    }

    public Task<AuthenticationResult> signIn() {
        return isAuthenticated();
    }

    /** A server auth code for the signed-in player and the given web client; fails while signed out. */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        return PlayGames.later(() -> PlayGames.player() + "@" + serverClientId);
    }
}
