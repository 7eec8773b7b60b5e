package com.elridor.doublemill;

import android.app.Activity;
import android.app.FragmentManager;

import com.elridor.doublemill.fragment.DoublemillDialogFragment;

/**
 * Turns the action bar's Up button on only when the top back-stack entry is not a
 * DoublemillDialogFragment.
 */
public class UpNavigationController implements FragmentManager.OnBackStackChangedListener {

    private final Activity activity;

    public UpNavigationController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // if there are no fragments in the backstack the up button should be disabled
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        final boolean showUp;
        if (backStackEntryCount > 0) {
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
            // A dialog's entry is named by its fragment tag; a screen's entry has no name.
            String tag = backStackEntryAt.getName();
            showUp = !(fragmentManager.findFragmentByTag(tag) instanceof DoublemillDialogFragment);
        } else {
            // With an empty back stack the root screen is showing, so there is nothing to go up
            // to.
            showUp = false;
        }
        activity.getActionBar().setHomeButtonEnabled(showUp);
        activity.getActionBar().setDisplayHomeAsUpEnabled(showUp);
    }
}
