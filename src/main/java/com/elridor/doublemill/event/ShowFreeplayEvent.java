package com.elridor.doublemill.event;

/**
 * Event published if the freeplay should be shown.
 */
public class ShowFreeplayEvent {

}
