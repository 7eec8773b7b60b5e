/*
 * Forwards onAdLoaded and onAdOpened to each added listener, in the order added, so one ad can
 * feed several listeners. Every other callback keeps AdListener's default behaviour.
 */
package com.elridor.doublemill.ads;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class CompositeAdListener extends AdListener {

	private List<AdListener> adListeners = new ArrayList<>();

	public void addAdListener(AdListener adListener) {
		adListeners.add(adListener);
	}

	@Override
	public void onAdLoaded() {
		for (AdListener adListener : adListeners) {
			adListener.onAdLoaded();
		}
	}

	@Override
	public void onAdOpened() {
		for (AdListener adListener : adListeners) {
			adListener.onAdOpened();
		}
	}

}
