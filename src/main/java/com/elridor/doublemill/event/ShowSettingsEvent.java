package com.elridor.doublemill.event;

/**
 * Event published if the settings screen should be shown.
 */
public class ShowSettingsEvent {

}
