// Stand-in for Play Games Services v2's Achievement (see com.google.android.gms.games.PlayGames): one
// achievement of the signed-in player, which a test creates; AchievementsClient changes its state.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String achievementId;
    private final String name;
    private final String description;
    private final int type;
    private final int totalSteps;
    private final long xpValue;
    private int state;
    private int currentSteps;

    public Achievement(String achievementId, String name, String description, int type, int state,
                       int totalSteps, long xpValue) {
        this.achievementId = achievementId;
        this.name = name;
        this.description = description;
        this.type = type;
        this.state = state;
        this.totalSteps = totalSteps;
        this.xpValue = xpValue;
    }

    public String getAchievementId() { return achievementId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getType() { return type; }
    public synchronized int getState() { return state; }
    public synchronized int getCurrentSteps() { return currentSteps; }
    public int getTotalSteps() { return totalSteps; }
    public long getXpValue() { return xpValue; }

    /** Unlocks it; true when it was not unlocked before. */
    public synchronized boolean unlock() {
        boolean now = state != STATE_UNLOCKED;
        state = STATE_UNLOCKED;
        return now;
    }

    /** Sets the steps of an incremental achievement (at most its total); true when that unlocked it. */
    public synchronized boolean setSteps(int steps) {
        if (type != TYPE_INCREMENTAL) throw new IllegalStateException("Not an incremental achievement: " + achievementId);
        currentSteps = Math.max(0, Math.min(steps, totalSteps));
        return currentSteps == totalSteps && unlock();
    }

    public synchronized void reveal() {
        if (state == STATE_HIDDEN) state = STATE_REVEALED;
    }
}
