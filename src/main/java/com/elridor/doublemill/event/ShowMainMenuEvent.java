package com.elridor.doublemill.event;

/**
 * Event published if the main menu should be shown.
 */
public class ShowMainMenuEvent {

}
