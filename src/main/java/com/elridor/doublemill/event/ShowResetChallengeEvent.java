package com.elridor.doublemill.event;

/**
 * Event published if the reset challenge screen should be shown.
 */
public class ShowResetChallengeEvent {

}
