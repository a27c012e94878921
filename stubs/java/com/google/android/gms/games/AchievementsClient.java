// Stand-in for Play Games Services v2's AchievementsClient (see PlayGames): works on the achievements a
// test gave the signed-in player; each call fails while no player is signed in or for an unknown id.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;

public class AchievementsClient {
    /** The action of the achievements screen's intent. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {}

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return PlayGames.later(() -> {
            PlayGames.player();
            synchronized (PlayGames.achievements) {
                return new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(PlayGames.achievements.values())));
            }
        });
    }

    public Task<Void> unlockImmediate(String id) {
        return PlayGames.later(() -> {
            find(id).unlock();
            return null;
        });
    }

    /** True when this call unlocked the achievement. */
    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        return PlayGames.later(() -> {
            Achievement achievement = find(id);
            return achievement.setSteps(achievement.getCurrentSteps() + numSteps);
        });
    }

    /** True when this call unlocked the achievement. */
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return PlayGames.later(() -> find(id).setSteps(numSteps));
    }

    public Task<Void> revealImmediate(String id) {
        return PlayGames.later(() -> {
            find(id).reveal();
            return null;
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return PlayGames.later(() -> {
            PlayGames.player();
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        });
    }

    private static Achievement find(String id) {
        PlayGames.player();
        Achievement achievement = PlayGames.achievements.get(id);
        if (achievement == null) throw new IllegalArgumentException("Unknown achievement: " + id);
        return achievement;
    }
}
