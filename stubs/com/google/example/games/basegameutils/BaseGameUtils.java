// Stand-in for the Play Games sample helper BaseGameUtils: sign-in failure handling and plain dialogs.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        makeSimpleDialog(activity, fallbackErrorMessage).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        // actResp is ignored and this message always shown, while the sample helper picks a
        // message by actResp and uses this one only as a fallback.
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    // The setup is usable when every given string resource is filled in.
    public static boolean verifySampleSetup(Activity activity, int... resIds) {
        StringBuilder problems = new StringBuilder();
        for (int resId : resIds) {
            String value = activity.getString(resId);
            if (value.length() == 0 || value.toLowerCase().contains("replaceme")) {
                problems.append("Resource ").append(activity.getResources().getResourceEntryName(resId))
                        .append(" is not set.\n");
            }
        }
        if (problems.length() == 0) {
            return true;
        }
        makeSimpleDialog(activity, problems.toString()).show();
        return false;
    }
}
