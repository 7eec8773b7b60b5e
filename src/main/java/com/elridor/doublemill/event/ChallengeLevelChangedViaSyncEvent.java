package com.elridor.doublemill.event;

/**
 * Event published if the challenge level was changed externally via a challenge sync.
 */
public class ChallengeLevelChangedViaSyncEvent {

}
