/*
 * Shows a promo dialog for the Checkers app, built from a custom layout whose announcement text is
 * HTML. Tapping the store banner or the install button opens the store listing, dismisses the
 * dialog and sets the checkersPromoNoticed preference. The No button only sets that preference,
 * and Later leaves it unchanged. Preferences come from the injected PreferencesService, which the
 * base class fills in onCreate.
 */
package com.elridor.doublemill.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;

import javax.inject.Inject;

/**
 * Promotes the Checkers app and links to it in the Play Store.
 */
public class CheckersPromoDialogFragment extends DoublemillDialogFragment {

    private static final String TRACKING_NAME = "CheckersPromoDialog";

    @Inject
    PreferencesService prefs;

    public static CheckersPromoDialogFragment newInstance() {
        return new CheckersPromoDialogFragment();
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null root because the AlertDialog supplies the parent through setView;
        // layout attributes on the root element are therefore not applied.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.checkers_promo, null);
        enableHtmlOnAnnouncementText(view);
        registerGooglePlayBannerClickListener(view);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNeutralButton(R.string.checkers_promo_button_later, null)
                .setNegativeButton(R.string.checkers_promo_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing the flag here, as in showCheckersInPlayStore, is what sets No
                        // apart from Later, which writes nothing.
                        prefs.putBoolean("checkersPromoNoticed", true);
                    }
                })
                .setPositiveButton(R.string.checkers_promo_button_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCheckersInPlayStore();
                    }
                })
                .create();
    }

    private void registerGooglePlayBannerClickListener(View view) {
        View googlePlayBanner = view.findViewById(R.id.checkers_promo_google_play_banner);
        googlePlayBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckersInPlayStore();
            }
        });
    }

    private void enableHtmlOnAnnouncementText(View view) {
        TextView textView = (TextView) view.findViewById(R.id.checkers_promo_text_announcement);
        textView.setText(Html.fromHtml(getString(R.string.checkers_promo_text_announcement)));
    }

    private void showCheckersInPlayStore() {
        Intent playIntent = new Intent(Intent.ACTION_VIEW);
        playIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.elridor.checkers"));
        startActivity(playIntent);

        // The banner is part of the dialog's content, so a banner tap would not close the dialog
        // by itself; this dismiss covers that path.
        getDialog().dismiss();
        prefs.putBoolean("checkersPromoNoticed", true);
    }

}
