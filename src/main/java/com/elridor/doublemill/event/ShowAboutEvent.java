package com.elridor.doublemill.event;

/**
 * Event published if the about screen should be shown.
 */
public class ShowAboutEvent {

}
