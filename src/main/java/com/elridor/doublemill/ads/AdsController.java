/*
 * Shows AdMob banner and interstitial ads unless the user owns the ad-free product, and drives
 * buying and consuming that product through the billing service. onCreate must run before the
 * other methods, because every path reads the activity or its views. The banner is loaded both
 * from onStart and once billing connects. Its container is shown only when three things hold: ads
 * are enabled, the current content fragment asks for a banner, and a banner has loaded. That check
 * reruns on back stack changes, on banner load, after a successful purchase and after a consumed
 * purchase.
 */
package com.elridor.doublemill.ads;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentManager.OnBackStackChangedListener;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elridor.doublemill.R;
import com.elridor.doublemill.billing.BillingController;
import com.elridor.doublemill.billing.BillingService;
import com.elridor.doublemill.billing.BillingServiceListener;
import com.elridor.doublemill.fragment.DoublemillFragmentDescriptor;

public class AdsController implements OnBackStackChangedListener,
		BillingServiceListener {

	/**
	 * Request code passed to purchaseProduct; onActivityResult reacts only to results that carry
	 * it.
	 */
	private static final int RC_PURCHASE_PRODUCT = 11001;

	/**
	 * Set true by the first banner load and never reset here, so every later visibility check
	 * treats the banner as available.
	 */
	private boolean bannerAdLoaded;
	private final BillingController billingController;
	/**
	 * Null until billingServiceConnected; while it is null, adsEnabled reports true and
	 * purchaseAdFreeVersion does nothing.
	 */
	private BillingService billingService;

	private Activity activity;
	private View adContainerView;
	private AdView bannerAdView;

	private InterstitialAd interstitialAd;

	public AdsController(BillingController billingController) {
		this.billingController = billingController;
		billingController.addBillingServiceListener(this);
	}

	public void onCreate(Activity activity) {
		this.activity = activity;

		adContainerView = activity.findViewById(R.id.ad_view_container);
		bannerAdView = (AdView) activity.findViewById(R.id.ad_view);

		initBannerAdListener();
	}

	private void initBannerAdListener() {
		CompositeAdListener adListener = new CompositeAdListener();
		adListener.addAdListener(new ShowAdListener());
		bannerAdView.setAdListener(adListener);
	}

	public void onStart() {
		loadBannerAd();
	}

	private void loadBannerAd() {
		// A call made before billing connects still loads the banner, since adsEnabled defaults to
		// true; billingServiceConnected calls this again once ownership is known.
		if (adsEnabled()) {
			bannerAdView.loadAd(createAdRequest());
		}
	}

	public void loadInterstitialAd() {
		// Each call builds a fresh interstitial and replaces any earlier one, shown or not.
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity
				.getString(R.string.ad_unit_id_finish_screen_interstitial));
		interstitialAd.loadAd(createAdRequest());
	}

	public void showInterstitialAd(AdListener adListener) {
		// Nothing happens when no interstitial exists, it is still loading, or ads are disabled;
		// the caller's listener is then not attached to any ad.
		if (interstitialAd != null && interstitialAd.isLoaded() && adsEnabled()) {
			interstitialAd.setAdListener(adListener);
			interstitialAd.show();
		}
	}

	private AdRequest createAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();

		// The ads SDK marks requests from these device IDs as test requests.
		builder.addTestDevice("C91BA2D8AE00863213CDB78DADF474F1");
		builder.addTestDevice("C09CB99AB7BAEC4665D6D05E718DE100");
		builder.addTestDevice("544E3EEAC4A02FF94F407995FA7FFDB5");
		builder.addTestDevice("5802A5024A77C553DEAC60FDC5DD869E");
		builder.addTestDevice("D53758562FD025E72490BA4464DE31E4");
		builder.addTestDevice("DFDFA1BA8725884080281BE1B26E6FF8");
		builder.addTestDevice("AA35DDD915BC1254DF4EA343FF45E3A2");
		builder.addTestDevice("9A5E620C8349794A014945B44A7C6DC7");

		return builder.build();
	}

	@Override
	public void onBackStackChanged() {
		updateBannerAdVisibility();
	}

	private void updateBannerAdVisibility() {
		FragmentManager fm = activity.getFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_content);
		// If the content slot holds no descriptor fragment, including an empty slot, the container
		// keeps its current visibility.
		if (fragment instanceof DoublemillFragmentDescriptor) {
			DoublemillFragmentDescriptor doublemillFragmentDescriptor = (DoublemillFragmentDescriptor) fragment;
			if (adsEnabled() && doublemillFragmentDescriptor.hasBannerAd()
					&& bannerAdLoaded) {
				adContainerView.setVisibility(View.VISIBLE);
			} else {
				adContainerView.setVisibility(View.GONE);
			}
		}
	}

	public boolean adsEnabled() {
		// Ads stay on unless billing is available, the service is connected and it reports the
		// product as owned. For example, billing that is available but not yet connected still
		// yields true.
		boolean result = true;
		if (billingController.isBillingAvailable()) {
			String productId = activity
					.getString(R.string.play_games_product_id_ad_free);
			if (billingService != null) {
				result = !billingService.hasProduct(productId);
			}
		}
		return result;
	}

	@Override
	public void billingServiceConnected(BillingService billingService) {
		this.billingService = billingService;
		activity.invalidateOptionsMenu();
		loadBannerAd();
	}

	public void purchaseAdFreeVersion() {
		if (billingService != null && billingService.isBillingSupported()) {
			String productId = activity
					.getString(R.string.play_games_product_id_ad_free);
			billingService.purchaseProduct(productId, RC_PURCHASE_PRODUCT);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed purchases and other request codes are ignored.
		if (requestCode == RC_PURCHASE_PRODUCT && resultCode == Activity.RESULT_OK) {
			updateBannerAdVisibility();
			activity.invalidateOptionsMenu();
		}
	}

	public void clearAddFree() {
		if (billingController.isBillingAvailable()) {
			String productId = activity
					.getString(R.string.play_games_product_id_ad_free);
			boolean consumed = billingService.consumePurchase(productId);
			// Consuming the product makes adsEnabled true again, so the banner and menu are
			// refreshed only when consumption succeeds.
			if (consumed) {
				updateBannerAdVisibility();
				activity.invalidateOptionsMenu();
			}
		}
	}

	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem showAdFree = menu.findItem(R.id.action_show_ad_free);
		if (showAdFree != null) {
			// The purchase item is offered only while ads are on; the clear item is hidden in
			// every case.
			showAdFree.setVisible(adsEnabled());
		}
		MenuItem clearAdFree = menu.findItem(R.id.action_clear_ad_free);
		if (clearAdFree != null) {
			clearAdFree.setVisible(false);
		}
	}

	/**
	 * Marks the banner loaded and at once re-evaluates whether its container may show.
	 */
	private class ShowAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			bannerAdLoaded = true;
			updateBannerAdVisibility();
		}
	}
}
