/*
 * Connects an Instagram account by opening InstagramDialogActivity for a result and storing the
 * returned user. Request code 101 ties onConnectRequested to onActivityResult, where an OK result
 * carrying an IgUser saves its id and username and switches to the connected view; any other
 * outcome shows an error toast. Disconnecting goes through the InstagramLinker built in
 * prepareActivity and clears the stored account.
 */
package com.elvavik.activity.providers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.IntentCompat;

import com.elvavik.R;
import com.elvavik.activity.BaseLinkedAccountActivity;
import com.elvavik.library.core.model.LinkedAccountViewParams;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.music_scan.providers.instagram.IgUser;
import com.elvavik.library.music_scan.providers.instagram.InstagramDialogActivity;
import com.safedk.android.utils.Logger;

import unnamed.AnalyticsEvents;
import unnamed.ImageLoader;
import unnamed.InstagramLinker;
import unnamed.MusicAccountStore;
import unnamed.ToastUtils;

public class InstagramLinkedAccountActivity extends BaseLinkedAccountActivity {

    public InstagramLinker linker;

    @Override
    public int getAccountImageResId() {
        return R.drawable.instagram_logo;
    }

    @Override
    public LinkedAccountViewParams createViewParams() {
        return new LinkedAccountViewParams.Builder().setSingleButtonView().build();
    }

    @Override
    public boolean isConnected() {
        return AppPreferences.peekInstance().getNotificationStore().instagram().isConnected();
    }

    @Override
    public void updateConnectedViews(TextView loggedInTextView, TextView loggedInUsernameView, ImageView profilePicView) {
        // Name and picture come from the stored Instagram account, without calling the base
        // implementation.
        MusicAccountStore accountStore = AppPreferences.peekInstance().getNotificationStore().instagram();
        loggedInUsernameView.setText(accountStore.getDisplayName());
        ImageLoader.with(this).load(accountStore.getImageUrl()).into(profilePicView);
    }

    @Override
    public void onConnectRequested() {
        logAndStartActivityForResult(this, InstagramDialogActivity.createIntent(this), 101);
    }

    @Override
    public void onDisconnectRequested() {
        // The linker disconnects before the store is cleared and the view resets; linker exists
        // only after prepareActivity has run.
        linker.disconnect();
        AppPreferences.peekInstance().getNotificationStore().instagram().clear();
        showDisconnectedState();
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName(27);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.instagram);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // The user is read from the extra_instagram_user parcelable, and a null intent yields
            // no user.
            IgUser user = data != null ? IntentCompat.getParcelableExtra(data, "extra_instagram_user", IgUser.class) : null;
            // A cancelled dialog and a missing user extra both end in the error toast.
            if (resultCode == RESULT_OK && user != null) {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.MusicSourceEvents.connectAccount("instagram"));
                mAnalyticsHelper.trackSource(this, "instagram");
                final MusicAccountStore accountStore = AppPreferences.peekInstance().getNotificationStore().instagram();
                accountStore.setUserId(user.getId());
                accountStore.setUsername(user.getUsername());
                // Only the id and username are stored here, while updateConnectedViews reads the
                // display name and image URL from the same store.
                showConnectedState();
            } else {
                ToastUtils.show(this, R.string.unfortunately_an_error_has_occurred);
            }
        }
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
        // The base preparation runs first, and the result is OK from the start, so the caller gets
        // OK even when nothing changes.
        super.prepareActivity(savedInstanceState);
        linker = new InstagramLinker(this);
        setResult(RESULT_OK);
    }

    // Logs the call, then starts the activity for a result unless the intent is null.
    public static void logAndStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
