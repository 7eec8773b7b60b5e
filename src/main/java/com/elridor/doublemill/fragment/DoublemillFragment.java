/*
 * Gives the screen fragments shared defaults: injection in onCreate, the action bar title set on
 * every resume, the app name as title, no tracking name, a banner ad and the primary colour, each
 * of which a subclass may override.
 */
package com.elridor.doublemill.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.elridor.doublemill.DoublemillApplication;
import com.elridor.doublemill.R;

/**
 * Base of the app's screens: injects its members and shows its title in the action bar.
 */
public class DoublemillFragment extends Fragment implements DoublemillFragmentDescriptor {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so a subclass that calls super first can use injected fields in
    // its own onCreate, as FinishFragment does.
    DoublemillApplication.inject(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().getActionBar().setTitle(getTitle());
  }

  @Override
  public String getTitle() {
    return getString(R.string.app_name);
  }

  @Override
  public String getTrackingName() {
    return null;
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
