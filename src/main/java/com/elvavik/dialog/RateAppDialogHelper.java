/*
 * Asks the user once to rate the app. shouldBuild is true while no request has been recorded and
 * the launch count is past the threshold. In the dialog built here, OK logs an event and opens the
 * store page, and Cancel logs an event and dismisses. The asked flag is set when the dialog is
 * created, whatever the user then does.
 */
package com.elvavik.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.preferences.Preferences;

public class RateAppDialogHelper {

    public static boolean shouldBuild() {
        // Strictly greater than 3, so a launch count of 3 gives false and 4 gives true.
        return !Preferences.getInstance().getReminders().askedToRateApp() && Preferences.getInstance().getReminders().getLaunchCount() > 3; //Only ask after three launches.
    }

    public static AlertDialog build(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.rate_app_dialog_title);
        builder.setMessage(R.string.rate_app_dialog_message);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.getAnalyticsHelper().trackEvent("Rate App Dialog", "Button Click", "OK", Long.valueOf(0L));

                // The template string is formatted with this app's package name as its only
                // argument and then opened with ACTION_VIEW.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(activity.getString(R.string.market_url_template), activity.getPackageName()))));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                activity.getAnalyticsHelper().trackEvent("Rate App Dialog", "Button Click", "Cancel", Long.valueOf(0L));

                dialog.dismiss();
            }
        });

        // Marked as asked at build time, so a dialog that is built but never shown still
        // suppresses future prompts.
        Preferences.getInstance().getReminders().setAskedToRateApp(true);
        return builder.create();
    }

}
