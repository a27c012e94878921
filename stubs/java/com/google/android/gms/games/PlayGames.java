// Stand-in for Google Play Games Services v2 (com.google.android.gms.games, which no registry serves):
// PlayGames hands out the sign-in, achievements and recall clients, with only the members the SDK calls.
// No player is signed in unless a test signs one in (signedInPlayerId) and gives it achievements
// (achievements); nothing else sets them. Each task completes once, later, on the main thread.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class PlayGames {
    /** The signed-in player's id; null while no player is signed in. Only tests set it. */
    public static volatile String signedInPlayerId;
    /** The signed-in player's achievements by id. Only tests fill it. */
    public static final Map<String, Achievement> achievements = Collections.synchronizedMap(new LinkedHashMap<>());

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static RecallClient getRecallClient(Activity activity) {
        return new RecallClient();
    }

    /** Does the work on the main thread after the caller returns; a thrown exception fails the task. */
    static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The signed-in player's id, or an exception that fails the task. */
    static String player() {
        String player = signedInPlayerId;
        if (player == null) throw new IllegalStateException("No player is signed in to Play Games");
        return player;
    }
}
