package com.elridor.doublemill.event;

/**
 * Event published if the rules should be shown.
 */
public class ShowRulesEvent {

}
