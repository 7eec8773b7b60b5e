/*
 * Wraps the Google Play Games client for one activity: sign-in, connection callbacks,
 * leaderboards, achievements and a cloud save of challenge progress. The activity must call
 * onCreate first, which builds the client, then onStart and onStop to connect and disconnect, and
 * forward onActivityResult so sign-in results reach handleSignIn. The playGamesEnabled preference
 * decides whether onStart connects; it is set false on cancel, failure or sign-out. On each
 * connection the challenge save is opened and merged into the challenge_level and
 * challenge_retry_count preferences, and updateChallengeSnapshot writes progress back. Score and
 * achievement calls are dropped silently while not connected.
 */
package com.elridor.doublemill.playgames;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.db.GameSession;

import java.io.IOException;

public class PlayGamesService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the resolution started on connection failure, also used to match its result
     * in onActivityResult.
     */
    public static final int RC_SIGN_IN = 10001;

    private static final String CHALLENGE_SAVE_NAME = "challengeSaveName";

    private final PreferencesService prefs;
    private final DoublemillBus bus;
    private final Gson gson;
    private GoogleApiClient apiClient;
    /**
     * Set in onCreate and used by the callbacks for strings, toasts, dialogs and menu refreshes.
     */
    private Activity activity;

    public PlayGamesService(PreferencesService prefs, DoublemillBus bus) {
        this.prefs = prefs;
        this.bus = bus;
        gson = new Gson();
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        apiClient = createApiClient(activity);
    }

    /**
     * Requests Plus sign-in for the player's name, Games for leaderboards, achievements and saves,
     * and the Drive app folder scope that saved games need.
     */
    private GoogleApiClient createApiClient(Activity activity) {
        return new GoogleApiClient.Builder(activity)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();
    }

    public void onStart() {
        // Defaults to true, so a first launch connects; after a cancel, failure or sign-out, only
        // beginUserInitiatedSignIn turns it back on.
        boolean playGamesEnabled = prefs.getBoolean("playGamesEnabled", true);
        if (playGamesEnabled) {
            apiClient.connect();
        }
    }

    public void onStop() {
        // A connect still under way is cancelled too.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_SIGN_IN:
                handleSignIn(requestCode, resultCode);
                break;
        }
    }

    private void handleSignIn(int requestCode, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The user finished the sign-in screen, so the connection is retried.
                apiClient.connect();
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled sign-in stops automatic connection on later starts.
                prefs.putBoolean("playGamesEnabled", false);
                break;
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
            case GamesActivityResultCodes.RESULT_NETWORK_FAILURE:
            default:
                prefs.putBoolean("playGamesEnabled", false);
                // The listed failure codes and any other result also stop auto-connect and show an
                // error dialog.
                BaseGameUtils.showActivityResultError(activity, requestCode, resultCode, R.string.gamehelper_sign_in_failed, R.string.gamehelper_unknown_error);
                break;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Refreshes the options menu because the connection state has changed.
        activity.invalidateOptionsMenu();

        if (isSignedIn()) {
            // Opens the challenge save, creating it if missing; the callback merges its data into
            // preferences or resolves a conflict.
            PendingResult<Snapshots.OpenSnapshotResult> pendingResult = Games.Snapshots.open(apiClient, CHALLENGE_SAVE_NAME, true);
            pendingResult.setResultCallback(new OpenSnapshotResultCallback());
            updatePlayerName();
            submitChallengeLeaderboardProgress();
        }
    }

    private void updatePlayerName() {
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(apiClient);
        // Prefers the nickname, then the given name, then the family name. If none is present, or
        // the profile has no name, the stored userName stays as it was.
        if (currentPerson != null) {
            if (currentPerson.hasNickname()) {
                prefs.putString("userName", currentPerson.getNickname());
            } else if (currentPerson.getName() != null && currentPerson.getName().hasGivenName()) {
                prefs.putString("userName", currentPerson.getName().getGivenName());
            } else if (currentPerson.getName() != null && currentPerson.getName().hasFamilyName()) {
                prefs.putString("userName", currentPerson.getName().getFamilyName());
            }
        }
    }

    private void submitChallengeLeaderboardProgress() {
        int level = prefs.getInt("challenge_level", 1);

        // submit score to play games when current level is higher than first level,
        // the stored level is the next one to play, so the score is one less
        if (level != 1) {
            String leaderboardId = activity.getString(R.string.play_games_leaderboard_id_challenge);
            // For example a stored level of 4 submits a score of 3.
            submitScore(leaderboardId, level - 1);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once and tells the user the reason with a toast.
        apiClient.connect();
        String causeString = getCause(cause);
        Toast.makeText(activity, causeString, Toast.LENGTH_LONG).show();
    }

    private String getCause(int cause) {
        String causeString;
        switch (cause) {
            case CAUSE_SERVICE_DISCONNECTED:
                causeString = "Google service had problems. Retrying...";
                break;
            case CAUSE_NETWORK_LOST:
                causeString = "Network connection lost. Retrying...";
                break;
            default:
                causeString = "Retrying...";
                break;
        }
        return causeString;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        activity.invalidateOptionsMenu();
        // Hands the failure to BaseGameUtils with RC_SIGN_IN as request code, so any result it
        // starts comes back through onActivityResult to handleSignIn.
        BaseGameUtils.resolveConnectionFailure(activity, apiClient, result, RC_SIGN_IN, activity.getString(R.string.gamehelper_sign_in_failed));
    }

    public void signOut() {
        // These calls need the client still connected, so disconnect comes last; clearing the
        // default account makes the next connect ask for an account again.
        Plus.AccountApi.clearDefaultAccount(apiClient);
        Games.signOut(apiClient);
        apiClient.disconnect();
        activity.invalidateOptionsMenu();

        prefs.remove("userName");
        // Also turns off auto-connect, so onStart stays offline until beginUserInitiatedSignIn.
        prefs.putBoolean("playGamesEnabled", false);
    }

    public boolean isSignedIn() {
        // Signed in means connected; a connection still under way counts as signed out.
        return apiClient.isConnected();
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId);
    }

    public Intent getAchievementsIntent() {
        return Games.Achievements.getAchievementsIntent(apiClient);
    }

    public boolean isServiceAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        return status == ConnectionResult.SUCCESS;
    }

    public void showService() {
        // The dialog opens only while connected; otherwise the call does nothing.
        if (isSignedIn()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            PlayGamesServiceDialogFragment newFragment = new PlayGamesServiceDialogFragment();
            newFragment.show(fragmentTransaction, null);
        }
    }

    public void submitScore(String leaderboardId, int score) {
        // While not connected the score is dropped, not queued.
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
        }
    }

    public void incrementAchievement(String achievementId, int steps) {
        if (isSignedIn()) {
            Games.Achievements.increment(apiClient, achievementId, steps);
        }
    }

    public void unlockAchievement(String achievementId) {
        if (isSignedIn()) {
            Games.Achievements.unlock(apiClient, achievementId);
        }
    }

    public void trackAchievements(Activity activity, GameSession gameSession) {
        // The tracker is not kept here; it stays reachable through the listeners it registers on
        // the session's game.
        new PlayGamesAchievementTracker(activity, this, gameSession);
    }

    public void trackLeaderboards(Activity activity, GameSession gameSession) {
        // Sessions are tracked against the challenge leaderboard whatever their game mode.
        String leaderboardId = activity.getString(R.string.play_games_leaderboard_id_challenge);
        new PlayGamesLeaderboardTracker(leaderboardId, gameSession, this);
    }

    public void beginUserInitiatedSignIn() {
        // Re-enables the preference first so later starts connect on their own.
        prefs.putBoolean("playGamesEnabled", true);
        apiClient.connect();
    }

    public void updateChallengeSnapshot(final ChallengeSnapshotData challengeSnapshotData, final Bitmap bitmap, final long playedTimeMillis) {
        if (isSignedIn()) {
            // Opens the save again so the write acts on the current copy; the data, image and time
            // are captured as finals for the asynchronous callback.
            PendingResult<Snapshots.OpenSnapshotResult> pendingResult = Games.Snapshots.open(apiClient, CHALLENGE_SAVE_NAME, true);
            pendingResult.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
                @Override
                public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult) {
                    saveSnapshot(openSnapshotResult, challengeSnapshotData, bitmap, playedTimeMillis);
                }
            });
        }
    }

    private void saveSnapshot(Snapshots.OpenSnapshotResult openSnapshotResult, ChallengeSnapshotData challengeSnapshotData, Bitmap bitmap, long playedTimeMillis) {
        // Writes only on STATUS_OK; any other status, a conflict included, writes nothing.
        switch (openSnapshotResult.getStatus().getStatusCode()) {
            case GamesStatusCodes.STATUS_OK:
                Snapshot snapshot = openSnapshotResult.getSnapshot();
                // Stores the data as Gson JSON in the platform default charset, the same charset
                // the reading side decodes with.
                snapshot.getSnapshotContents().writeBytes(gson.toJson(challengeSnapshotData).getBytes());

                // The description shows at least level 1, so a stored 0 reads as Challenge Level
                // 1; the JSON keeps the raw value.
                int challengeLevel = Math.max(challengeSnapshotData.getChallengeLevel(), 1);
                SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                builder.setDescription("Challenge Level " + challengeLevel);
                builder.setPlayedTimeMillis(playedTimeMillis);

                // The cover image is optional.
                if (bitmap != null) {
                    builder.setCoverImage(bitmap);
                }

                SnapshotMetadataChange change = builder.build();

                // Rechecks the connection, since it may have dropped while the open was pending.
                if (isSignedIn()) {
                    Games.Snapshots.commitAndClose(apiClient, snapshot, change);
                }
                break;
        }
    }

    private class OpenSnapshotResultCallback implements ResultCallback<Snapshots.OpenSnapshotResult> {

        @Override
        public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult) {
            // Any status other than OK or a conflict is ignored.
            switch (openSnapshotResult.getStatus().getStatusCode()) {
                case GamesStatusCodes.STATUS_OK:
                    processSuccessfullyLoadedSnapshot(openSnapshotResult);
                    break;
                case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
                    processConflictingSnapshot(openSnapshotResult);
                    break;
            }
        }

        private void processSuccessfullyLoadedSnapshot(Snapshots.OpenSnapshotResult openSnapshotResult) {
            try {
                Snapshot snapshot = openSnapshotResult.getSnapshot();
                byte[] savedData = snapshot.getSnapshotContents().readFully();
                // Only read here, so it is closed unchanged; a later save opens it again.
                if (isSignedIn()) {
                    Games.Snapshots.discardAndClose(apiClient, snapshot);
                }

                // Parsed after the close, from the bytes read before it.
                ChallengeSnapshotData challengeSnapshotData = deserializeChallengeSnapshotData(savedData);

                if (challengeSnapshotData != null) {
                    int retryCount = prefs.getInt("challenge_retry_count", 0);
                    int level = prefs.getInt("challenge_level", 1);
                    // Adopts the cloud data when either its retry count or its level is higher
                    // than the stored one, then replaces both values; stored level 3 with 5
                    // retries against a save with level 3 and 6 retries is adopted.
                    if (challengeSnapshotData.getChallengeRetryCount() > retryCount
                            || challengeSnapshotData.getChallengeLevel() > level) {
                        updatePreferencesFromSnapshot(challengeSnapshotData);
                        // Tells listeners on the bus that synced progress changed the challenge
                        // level.
                        bus.challengeLevelChangedViaSync();
                    }
                }
            } catch (Exception e) {
                // Catches read failures and Gson parse errors alike, so a broken save is logged
                // and the stored progress stays unchanged.
                Log.e(getClass().getSimpleName(), "Could not process opened snapshot", e);
            }
        }

        private void updatePreferencesFromSnapshot(ChallengeSnapshotData challengeSnapshotData) {
            // Level 0, which Gson leaves when the field is missing, is stored as 1, the first
            // level.
            if (challengeSnapshotData.getChallengeLevel() == 0) {
                prefs.putInt("challenge_level", 1);
            } else {
                prefs.putInt("challenge_level", challengeSnapshotData.getChallengeLevel());
            }
            prefs.putInt("challenge_retry_count", challengeSnapshotData.getChallengeRetryCount());
        }

        public void processConflictingSnapshot(Snapshots.OpenSnapshotResult openSnapshotResult) {
            try {
                Snapshot conflictingSnapshot = openSnapshotResult.getConflictingSnapshot();
                Snapshot serverSnapshot = openSnapshotResult.getSnapshot();

                byte[] localSavedData = conflictingSnapshot.getSnapshotContents().readFully();
                byte[] remoteSavedData = serverSnapshot.getSnapshotContents().readFully();

                ChallengeSnapshotData localData = deserializeChallengeSnapshotData(localSavedData);
                ChallengeSnapshotData remoteData = deserializeChallengeSnapshotData(remoteSavedData);

                // Keeps the local copy unless the server copy has a higher retry count or level. An
                // empty copy, such as a newly created save, reads as null and loses.
                Snapshot bestSnapshot = conflictingSnapshot;

                // One higher field is enough: local level 5 with 2 retries against server level 4
                // with 3 retries picks the server copy.
                if (localData == null || remoteData != null
                        && (remoteData.getChallengeRetryCount() > localData.getChallengeRetryCount()
                        || remoteData.getChallengeLevel() > localData.getChallengeLevel())) {
                    bestSnapshot = openSnapshotResult.getSnapshot();
                }

                if (isSignedIn()) {
                    // The returned pending result is not awaited.
                    Games.Snapshots.resolveConflict(apiClient, openSnapshotResult.getConflictId(), bestSnapshot);
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "Could not process conflicting snapshots", e);
            }
        }

        private ChallengeSnapshotData deserializeChallengeSnapshotData(byte[] data) {
            // Decodes with the platform default charset; empty data parses to null, which the
            // conflict rule relies on.
            return gson.fromJson(new String(data), ChallengeSnapshotData.class);
        }
    }
}
