/*
 * Sends a screen view on each back stack change, named after the fragment that then fills the
 * content container. Only descriptor fragments and dialog fragments in that slot give a name.
 * Anything else, including an empty slot, yields null, and no hit is sent.
 */
package com.elridor.doublemill.analytics;

import android.app.Fragment;
import android.app.FragmentManager;

import com.elridor.doublemill.R;
import com.elridor.doublemill.fragment.DoublemillDialogFragment;
import com.elridor.doublemill.fragment.DoublemillFragmentDescriptor;

public class AnalyticsFragmentTracker implements
		FragmentManager.OnBackStackChangedListener {

	private final FragmentManager fragmentManager;
	private final TrackerService trackerService;

	public AnalyticsFragmentTracker(FragmentManager fragmentManager,
			TrackerService trackerService) {
		this.fragmentManager = fragmentManager;
		this.trackerService = trackerService;
	}

	@Override
	public void onBackStackChanged() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_content);

		String trackingName = getTrackingName(fragment);
		if (trackingName != null) {
			trackerService.trackView(trackingName);
		}
	}

	private String getTrackingName(Fragment fragment) {
		String trackingName = null;
		// The descriptor type is tested first, so a fragment of both types reports its name
		// through the descriptor branch; dialogs count only when they sit in the content
		// container.
		if (fragment instanceof DoublemillFragmentDescriptor) {
			DoublemillFragmentDescriptor descriptor = (DoublemillFragmentDescriptor) fragment;
			trackingName = descriptor.getTrackingName();
		} else if (fragment instanceof DoublemillDialogFragment) {
			DoublemillDialogFragment descriptor = (DoublemillDialogFragment) fragment;
			trackingName = descriptor.getTrackingName();
		}
		return trackingName;
	}

}
