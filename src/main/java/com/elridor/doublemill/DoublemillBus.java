/*
 * Wraps an Otto Bus so callers request screens, dialogs and sync notices through named methods
 * instead of building event objects. Every method except register and unregister posts a new
 * event, some of which carry a game mode or game id. Each event goes to every object currently
 * registered with a matching @Subscribe method. Otto's default Bus requires posting and
 * registering on the main thread, and it reposts an event with no subscriber as a DeadEvent.
 */
package com.elridor.doublemill;

import com.elridor.doublemill.event.ChallengeLevelChangedViaSyncEvent;
import com.elridor.doublemill.event.ShowAboutEvent;
import com.elridor.doublemill.event.ShowAddFreeEvent;
import com.elridor.doublemill.event.ShowCheckersPromoEvent;
import com.elridor.doublemill.event.ShowFinishEvent;
import com.elridor.doublemill.event.ShowFreeplayEvent;
import com.elridor.doublemill.event.ShowResetChallengeEvent;
import com.elridor.doublemill.event.ShowRestartEvent;
import com.elridor.doublemill.event.ShowRulesEvent;
import com.elridor.doublemill.event.ShowSettingsEvent;
import com.elridor.doublemill.event.ShowStageEvent;
import com.elridor.doublemill.event.ShowStatisticsEvent;
import com.squareup.otto.Bus;

public class DoublemillBus {
	private final Bus bus;

	public DoublemillBus() {
		// Each instance has its own Bus, so publishers and subscribers must share the same
		// DoublemillBus to reach each other.
		this.bus = new Bus();
	}

	public void register(Object object) {
		bus.register(object);
	}

	public void unregister(Object object) {
		bus.unregister(object);
	}

	public void showFreeplayDialog() {
		bus.post(new ShowFreeplayEvent());
	}

	public void showStage(GameMode gameMode) {
		bus.post(new ShowStageEvent(gameMode));
	}

	public void showRestartDialog(GameMode gameMode) {
		bus.post(new ShowRestartEvent(gameMode));
	}

	public void showFinish(long gameId) {
		bus.post(new ShowFinishEvent(gameId));
	}

	public void showRules() {
		bus.post(new ShowRulesEvent());
	}

	public void showStatistics() {
		bus.post(new ShowStatisticsEvent());
	}

	public void showSettings() {
		bus.post(new ShowSettingsEvent());
	}

	public void showAbout() {
		bus.post(new ShowAboutEvent());
	}

	public void showCheckersPromo() {
		bus.post(new ShowCheckersPromoEvent());
	}

	public void challengeLevelChangedViaSync() {
		bus.post(new ChallengeLevelChangedViaSyncEvent());
	}

	public void showResetChallengeDialog() {
		bus.post(new ShowResetChallengeEvent());
	}

	public void showAdFreeDialog() {
		bus.post(new ShowAddFreeEvent());
	}

}
