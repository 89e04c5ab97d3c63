/*
 * Prompts the user once to complete their profile. shouldBuild is true only when no prompt has
 * been recorded and either the first name is null or empty, or the media id is 0 for a user who is
 * not a Facebook user. build creates an OK/Cancel dialog in which both buttons log an analytics
 * event and OK opens EditProfileActivity. build records the prompt as asked when the dialog is
 * created, so the prompt counts even if it is never shown or is dismissed without a click.
 */
package com.elvavik.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.elvavik.EditProfileActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;

public class EditProfileDialogHelper {

    public static boolean shouldBuild() {
        // Null and empty first names both count as missing.
        boolean missingName = Preferences.getInstance().getFirstName() == null || Preferences.getInstance().getFirstName().equals("");
        // A media id of 0 counts as a missing picture, except for Facebook users.
        boolean missingPic = Preferences.getInstance().getMediaId() == 0 && !Credentials.getCurrentUserCredentials().isFacebookUser();

        return !Preferences.getInstance().getReminders().getAskedToUpdateProfile() && (missingName || missingPic);

    }

    public static AlertDialog build(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.edit_profile);
        builder.setMessage(R.string.edit_profile_dialog_message);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.getAnalyticsHelper().trackEvent("Update Profile Dialog", "Button Click", "OK", Long.valueOf(0L));
                activity.startActivity(new Intent(activity, EditProfileActivity.class));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.getAnalyticsHelper().trackEvent("Update Profile Dialog", "Button Click", "Cancel", Long.valueOf(0L));

                dialog.dismiss();
            }
        });

        // Set at creation time rather than on a click, so closing the dialog with back still
        // prevents a second prompt.
        Preferences.getInstance().getReminders().setAskedToUpdateProfile(true);
        return builder.create();
    }


    public static AlertDialog showDialog(final BaseActivity activity) {

        AlertDialog alertDialog = build(activity);
        alertDialog.show();
        // AlertDialog only returns its buttons after the dialog has been created, which show()
        // triggers, so the tinting must come after show.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.bit_teal));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.bit_teal));

        Preferences.getInstance().getReminders().setAskedToUpdateProfile(true);

        return alertDialog;
    }

}
