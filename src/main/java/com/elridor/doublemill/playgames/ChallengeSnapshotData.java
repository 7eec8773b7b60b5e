/*
 * Holds the two challenge values that PlayGamesService writes as Gson JSON into the cloud save and
 * reads back to merge with the stored preferences.
 */
package com.elridor.doublemill.playgames;

public class ChallengeSnapshotData {

    private int challengeLevel;
    private int challengeRetryCount;

    public int getChallengeLevel() {
        return challengeLevel;
    }

    public void setChallengeLevel(int challengeLevel) {
        this.challengeLevel = challengeLevel;
    }

    public int getChallengeRetryCount() {
        return challengeRetryCount;
    }

    public void setChallengeRetryCount(int challengeRetryCount) {
        this.challengeRetryCount = challengeRetryCount;
    }

}
