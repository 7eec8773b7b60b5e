package com.elridor.doublemill.event;

/**
 * Event published if the statistics should be shown.
 */
public class ShowStatisticsEvent {

}
