/*
 * Sends an ad click event when an ad is opened, labelled with the tracking name of the fragment
 * then in the content container. If that slot holds no descriptor fragment, no event is sent.
 */
package com.elridor.doublemill.analytics;

import android.app.Fragment;
import android.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.elridor.doublemill.R;
import com.elridor.doublemill.fragment.DoublemillFragmentDescriptor;

public class AnalyticsAdTracker extends AdListener {

	private final FragmentManager fragmentManager;
	private final TrackerService trackerService;

	public AnalyticsAdTracker(FragmentManager fragmentManager,
			TrackerService trackerService) {
		this.fragmentManager = fragmentManager;
		this.trackerService = trackerService;
	}

	@Override
	public void onAdOpened() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_content);

		if (fragment instanceof DoublemillFragmentDescriptor) {
			DoublemillFragmentDescriptor descriptor = (DoublemillFragmentDescriptor) fragment;
			String trackingName = descriptor.getTrackingName();
			trackerService.trackEventAdClick(trackingName);
		}
	}
}
