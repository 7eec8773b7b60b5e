/*
 * Loads a banner ad into the activity's ad_view and shows or hides that view according to the
 * fragment now in fragment_content. As a back-stack listener it re-checks visibility after each
 * back-stack change, and updateAdVisibility can also be called directly, for example after the
 * first fragment is added.
 */
package com.elridor.doublemill;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elridor.doublemill.fragment.DoublemillFragmentDescriptor;

public class AdsController implements FragmentManager.OnBackStackChangedListener {
    private final Activity activity;

    public AdsController(Activity activity) {
        this.activity = activity;
    }

    public void loadAds() {
        AdView adView = (AdView) activity.findViewById(R.id.ad_view);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Devices that receive test ads
        builder.addTestDevice("C91BA2D8AE00863213CDB78DADF474F1");
        builder.addTestDevice("C09CB99AB7BAEC4665D6D05E718DE100");
        builder.addTestDevice("544E3EEAC4A02FF94F407995FA7FFDB5");
        builder.addTestDevice("5802A5024A77C553DEAC60FDC5DD869E");
        builder.addTestDevice("D53758562FD025E72490BA4464DE31E4");
        // Built after every test device is added, so the request carries all of them.
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }


    @Override
    public void onBackStackChanged() {
        updateAdVisibility();
    }

    public void updateAdVisibility(){
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_content);
        // A null or non-descriptor fragment leaves the ad view's visibility as it was.
        if (fragment instanceof DoublemillFragmentDescriptor) {
            DoublemillFragmentDescriptor descriptor = (DoublemillFragmentDescriptor) fragment;
            View adView = activity.findViewById(R.id.ad_view);
            if (descriptor.hasBannerAd()) {
                adView.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike INVISIBLE, also gives up the banner's layout space.
                adView.setVisibility(View.GONE);
            }
        }

    }
}
