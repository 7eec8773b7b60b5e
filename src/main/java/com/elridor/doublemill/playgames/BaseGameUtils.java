package com.elridor.doublemill.playgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.elridor.doublemill.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

/**
 * Helpers for resolving Play Games connection failures and reporting sign-in errors.
 */
public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    /**
     * Starts the resolution of the failure if there is one, otherwise shows the fallback message.
     */
    public static void resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                // The result returns to the activity with requestCode.
                result.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                // The resolution intent was cancelled before it was sent, so the client tries again.
                client.connect();
            }
        } else {
            // There is nothing to resolve, so only the message is shown.
            showAlert(activity, fallbackErrorMessage);
        }
    }

    /**
     * Shows the error text that fits a failed sign-in result code.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int signInFailedMessage, int unknownErrorMessage) {
        int messageResId;
        switch (resultCode) {
            // App setup and licence failures use fixed texts. The caller supplies the sign-in and
            // fallback texts as resource ids.
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                messageResId = R.string.gamehelper_app_misconfigured;
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                messageResId = R.string.gamehelper_license_failed;
                break;
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                messageResId = signInFailedMessage;
                break;
            default:
                messageResId = unknownErrorMessage;
                break;
        }
        showAlert(activity, activity.getString(messageResId));
    }

    private static void showAlert(Activity activity, String message) {
        // A null listener means OK only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
