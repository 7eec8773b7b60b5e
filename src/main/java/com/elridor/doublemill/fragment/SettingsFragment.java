/*
 * Builds the preference screen from the settings XML and hooks the reset_challenge entry so a
 * click asks the bus for the reset dialog. It extends PreferenceFragment rather than
 * DoublemillFragment, so it repeats the injection, the title on resume and the descriptor defaults
 * itself.
 */
package com.elridor.doublemill.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elridor.doublemill.DoublemillApplication;
import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.R;

import javax.inject.Inject;

/**
 * The settings screen. The framework writes the checkbox values to the default shared preferences,
 * where PreferencesService reads them.
 */
public class SettingsFragment extends PreferenceFragment implements DoublemillFragmentDescriptor {

    private static final String TRACKING_NAME = "Settings";

    @Inject
    DoublemillBus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the click listener is attached, so bus is set before any click can use it.
        DoublemillApplication.inject(this);
        addPreferencesFromResource(R.xml.settings);
        findPreference("reset_challenge").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                bus.showResetChallengeDialog();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(getTitle());
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_settings_title);
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public boolean hasBannerAd() {
        return true;
    }

    @Override
    public int getActionBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }
}
