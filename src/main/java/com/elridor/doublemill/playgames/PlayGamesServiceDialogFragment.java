/*
 * Builds a titled list dialog with two entries, the achievements and the challenge leaderboard,
 * each holding the Play Games intent it opens and its own tracking name. Tapping an entry starts
 * that intent and records a view under the entry's tracking name. The injected PlayGamesService
 * supplies both intents, so it must already be injected when onCreateDialog runs.
 */
package com.elridor.doublemill.playgames;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elridor.doublemill.R;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.fragment.DoublemillDialogFragment;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Lets a signed-in user open the Play Games achievements or the challenge leaderboard.
 */
public class PlayGamesServiceDialogFragment extends DoublemillDialogFragment {

    /**
     * Name of the dialog itself for tracking, separate from the names the two entries carry.
     */
    private static final String TRACKING_NAME = "PlayGamesDialog";

    /**
     * Request code of the Play Games screens; no result is handled.
     */
    private static final int RC_PLAY_GAMES_UI = 10002;

    @Inject
    PlayGamesService playGamesService;

    @Inject
    TrackerService trackerService;

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both intents are created once, here when the dialog is built, not when an entry is
        // tapped.
        final PlayGamesDialogAdapter adapter = new PlayGamesDialogAdapter(getActivity(), Arrays.asList(
                new PlayGamesDialogAdapter.PlayGamesEntry(R.string.google_play_games_dialog_achievements,
                        R.drawable.play_games_achievements, playGamesService.getAchievementsIntent(),
                        "PlayGamesAchievements"),
                new PlayGamesDialogAdapter.PlayGamesEntry(R.string.google_play_games_dialog_leaderboards,
                        R.drawable.play_games_leaderboards,
                        playGamesService.getLeaderboardIntent(getString(R.string.play_games_leaderboard_id_challenge)),
                        "PlayGamesLeaderboards")));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.google_play_games_dialog_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row, in the order of the list above: 0
                        // for achievements, 1 for the leaderboard.
                        PlayGamesDialogAdapter.PlayGamesEntry entry = adapter.getItem(which);
                        // Started from the activity, since this dialog is gone when the result
                        // arrives.
                        getActivity().startActivityForResult(entry.getIntent(), RC_PLAY_GAMES_UI);
                        // Records the view only after the intent has been handed to the activity.
                        trackerService.trackView(entry.getTrackingName());
                    }
                })
                .create();
    }
}
