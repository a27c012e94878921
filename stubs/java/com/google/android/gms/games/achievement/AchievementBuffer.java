// Stand-in for Play Games Services v2's AchievementBuffer (see com.google.android.gms.games.PlayGames):
// the achievements one load returned, until released.
package com.google.android.gms.games.achievement;

import java.util.List;

public final class AchievementBuffer {
    private List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int getCount() {
        return achievements == null ? 0 : achievements.size();
    }

    public Achievement get(int position) {
        if (achievements == null) throw new IllegalStateException("The buffer was released");
        return achievements.get(position);
    }

    public void release() {
        achievements = null;
    }
}
