package com.elridor.doublemill.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;

import javax.inject.Inject;

/**
 * Asks before dropping the running game of a mode; confirming starts a new game of that mode.
 */
public class RestartDialogFragment extends DoublemillDialogFragment {

    private static final String TRACKING_NAME = "RestartDialog";

    private static final String ARG_GAME_MODE = "gameMode";

    @Inject
    PreferencesService prefs;

    @Inject
    DoublemillBus bus;

    public static RestartDialogFragment newInstance(GameMode gameMode) {
        Bundle args = new Bundle();
        // Enums are serializable; kept in the arguments, the mode survives the dialog being
        // recreated.
        args.putSerializable(ARG_GAME_MODE, gameMode);
        RestartDialogFragment fragment = new RestartDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can use it.
        final GameMode gameMode = (GameMode) getArguments().getSerializable(ARG_GAME_MODE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.stage_restart_game_confirmation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (gameMode == GameMode.FREEPLAY) {
                            // A new freeplay game needs its level chosen first; the running game
                            // stays the mode's game until a level is picked.
                            bus.showFreeplayDialog();
                        } else {
                            // Without a stored game id, showStage creates a new game.
                            prefs.putLong(gameMode.getPreferenceKey(), -1);
                            bus.showStage(gameMode);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
