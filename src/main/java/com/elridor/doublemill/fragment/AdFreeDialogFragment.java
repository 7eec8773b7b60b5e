/*
 * Shows a confirmation dialog that offers the ad-free purchase. The positive button calls
 * purchaseAdFreeVersion on the injected AdsController, and cancel just dismisses the dialog. The
 * base class fills adsController in onCreate, which runs before onCreateDialog, so the field is
 * set when the listener is built.
 */
package com.elridor.doublemill.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elridor.doublemill.R;
import com.elridor.doublemill.ads.AdsController;

import javax.inject.Inject;

/**
 * Offers the user to purchase the ad-free version.
 */
public class AdFreeDialogFragment extends DoublemillDialogFragment {

    private static final String TRACKING_NAME = "AdFreeDialog";

    @Inject
    AdsController adsController;

    public static AdFreeDialogFragment newInstance() {
        return new AdFreeDialogFragment();
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ad_free_dialog_title)
                .setMessage(R.string.ad_free_dialog_message)
                .setPositiveButton(R.string.ad_free_dialog_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog after this listener returns,
                        // whether or not the purchase goes through.
                        adsController.purchaseAdFreeVersion();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
