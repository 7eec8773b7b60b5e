/*
 * Holds the current challenge level in memory with a plain getter and setter.
 */
package com.elridor.doublemill;

public class DoublemillAppState {

	private int challengeLevel;
	
	public int getChallengeLevel() {
	    return challengeLevel;
	}

	public void setChallengeLevel(int challengeLevel) {
	    this.challengeLevel = challengeLevel;
	}

}
