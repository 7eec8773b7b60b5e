/*
 * Shows a confirmation whose message joins two strings with a blank line; cancel only closes it.
 * Confirming writes level 1, stores -1 as the challenge game id and raises the retry count in the
 * preferences. It then sends the same level and count to PlayGamesService as a challenge snapshot.
 */
package com.elridor.doublemill.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.playgames.ChallengeSnapshotData;
import com.elridor.doublemill.playgames.PlayGamesService;

import javax.inject.Inject;

/**
 * Asks before putting the challenge back to level 1. Achievements and leaderboards are kept; the
 * reset is counted in the retry count and saved to the Play Games snapshot.
 */
public class ResetChallengeDialogFragment extends DoublemillDialogFragment {

    private static final String TRACKING_NAME = "ResetChallengeDialog";

    @Inject
    PreferencesService prefs;

    @Inject
    PlayGamesService playGamesService;

    public static ResetChallengeDialogFragment newInstance() {
        return new ResetChallengeDialogFragment();
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getString(R.string.reset_challenge_confirmation) + "\n\n"
                + getString(R.string.reset_challenge_keep_achievements_leaderboards);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.reset_challenge_acknowledge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetChallenge();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void resetChallenge() {
        // Read and increased before any write, and the same value goes to both the preferences and
        // the snapshot; for example, a stored 2 becomes 3, and a missing count becomes 1.
        int retryCount = prefs.getInt("challenge_retry_count", 0) + 1;
        prefs.putInt("challenge_level", 1);
        // Storing -1 drops the link to any challenge game in progress, the same way the restart
        // dialog does for a mode.
        prefs.putLong(GameMode.CHALLENGE.getPreferenceKey(), -1);
        prefs.putInt("challenge_retry_count", retryCount);

        // The higher retry count makes this snapshot win over older cloud progress.
        ChallengeSnapshotData snapshotData = new ChallengeSnapshotData();
        snapshotData.setChallengeLevel(1);
        snapshotData.setChallengeRetryCount(retryCount);
        // The preferences are already written when the snapshot is sent, so local and cloud values
        // match.
        playGamesService.updateChallengeSnapshot(snapshotData, null, 0);
    }
}
