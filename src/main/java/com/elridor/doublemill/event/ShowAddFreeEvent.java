package com.elridor.doublemill.event;

/**
 * Event published if the add-free screen should be shown.
 */
public class ShowAddFreeEvent {

}
