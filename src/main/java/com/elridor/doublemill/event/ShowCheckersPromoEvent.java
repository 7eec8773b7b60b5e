package com.elridor.doublemill.event;

/**
 * Event published if the checkers promotion should be shown.
 */
public class ShowCheckersPromoEvent {

}
