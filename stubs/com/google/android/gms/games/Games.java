// Stand-in for Play Games' Games (Play services cannot be reached here).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Play Games API. Achievements, scores and saved snapshots are kept in memory for the whole
 * process (one process is one device), where the static accessors below read them.
 */
public final class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final Snapshots Snapshots = new Snapshots();

    private static final Set<String> unlockedAchievements = new HashSet<String>();
    private static final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
    private static final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();
    private static final Map<String, byte[]> snapshotData = new HashMap<String, byte[]>();

    private Games() {
    }

    /**
     * Does nothing here; the library signs out.
     */
    public static void signOut(GoogleApiClient client) {
    }

    public static Set<String> getUnlockedAchievements() {
        return Collections.unmodifiableSet(unlockedAchievements);
    }

    /** The steps added to an achievement by all increments, 0 if none. */
    public static int getAchievementSteps(String achievementId) {
        Integer steps = achievementSteps.get(achievementId);
        return steps == null ? 0 : steps;
    }

    /** The scores submitted to a leaderboard, oldest first. */
    public static List<Long> getSubmittedScores(String leaderboardId) {
        List<Long> scores = submittedScores.get(leaderboardId);
        return scores == null ? Collections.<Long>emptyList() : Collections.unmodifiableList(scores);
    }

    /** The saved contents of a snapshot, or null if none has been saved under that name. */
    public static byte[] getSnapshotData(String name) {
        return snapshotData.get(name);
    }

    /** Saves a snapshot's contents, as a commit does; a test may also use it to seed one. */
    public static void putSnapshotData(String name, byte[] data) {
        snapshotData.put(name, data);
    }

    public static void resetForTest() {
        unlockedAchievements.clear();
        achievementSteps.clear();
        submittedScores.clear();
        snapshotData.clear();
    }

    public static final class AchievementsApi {

        private AchievementsApi() {
        }

        public void unlock(GoogleApiClient client, String id) {
            unlockedAchievements.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            // Steps add without limit here and never unlock; the library caps them and unlocks at
            // the total.
            achievementSteps.put(id, getAchievementSteps(id) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsApi {

        private LeaderboardsApi() {
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            List<Long> scores = submittedScores.get(leaderboardId);
            if (scores == null) {
                scores = new ArrayList<Long>();
                submittedScores.put(leaderboardId, scores);
            }
            // Every score is kept here, not just the best.
            scores.add(score);
        }

        /** The leaderboard id travels in the extra "leaderboardId". */
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId);
        }
    }
}
