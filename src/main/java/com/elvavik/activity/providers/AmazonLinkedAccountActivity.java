/*
 * Links an Amazon Music account through AmazonMusicAuthorizer and shows its state on the shared
 * linked-account screen. initLayout creates the authorizer, which both the connect and disconnect
 * handlers need. Connecting shows a progress dialog and passes this activity in as the listener,
 * so the flow ends in onSuccess or onError. On success the connected views appear, analytics are
 * tracked, the scan screen opens shortly after and the stored tokens are sent to the backend; on
 * error the stored account is cleared. Connection state and profile details all come from the
 * Amazon account store in AppPreferences.
 */
package com.elvavik.activity.providers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elvavik.R;
import com.elvavik.activity.BaseLinkedAccountActivity;
import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.LinkedAccountViewParams;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.preference.AppPreferences;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import unnamed.AmazonAccountStore;
import unnamed.AmazonMusicAuthorizer;
import unnamed.AnalyticsEvents;
import unnamed.BaseAmazonAuthorizer;
import unnamed.BitApiClient;
import unnamed.ConfirmDialog;
import unnamed.LoginManager;

public class AmazonLinkedAccountActivity extends BaseLinkedAccountActivity implements BaseAmazonAuthorizer.AuthListener {

    public AmazonMusicAuthorizer linkHelper;

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, AmazonLinkedAccountActivity.class);
    }

    @Override
    public int getAccountImageResId() {
        return R.drawable.logo_amazon_music;
    }

    @Override
    public LinkedAccountViewParams createViewParams() {
        return new LinkedAccountViewParams.Builder().setHasAccountField(false).build();
    }

    @Override
    public boolean isConnected() {
        return AppPreferences.peekInstance().getNotificationStore().amazon().isConnected();
    }

    @Override
    public void onConnectRequested() {
        showProgressDialog(R.string.linking_account);
        // Must run after initLayout has created linkHelper; onSuccess or onError hides the
        // progress dialog again.
        linkHelper.authorize(this);
    }

    @Override
    public void onDisconnectRequested() {
        // When the current sign-in is Spotify auth, nothing is disconnected here: the dialog's OK
        // logs out and returns to login, and cancel just dismisses. Otherwise the screen switches
        // to disconnected first, then the local link and the backend link are dropped, the backend
        // one with no callback.
        if (Credentials.getCurrent().isSpotifyAuth()) {
            ConfirmDialog.createBuilder(this, getString(R.string.amazon_settings_dialog_title), getString(R.string.amazon_settings_dialog_text),
                getString(android.R.string.ok), getString(android.R.string.cancel), (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            LoginManager.logoutAndGoToLoginActivity(this);
                            break;
                        default:
                            break;
                    }
                })
                .create()
                .show();
        } else {
            showDisconnectedState();
            linkHelper.disconnect();

            BitApiClient.fromContext(this).disconnectAmazonMusic(null);
        }
    }

    @Override
    public void updateConnectedViews(TextView loggedInTextView, TextView loggedInUsernameView, ImageView profilePicView) {
        // The base implementation runs first, then the username and picture are set from the
        // store.
        super.updateConnectedViews(loggedInTextView, loggedInUsernameView, profilePicView);

        AmazonAccountStore accountStore = AppPreferences.peekInstance().getNotificationStore().amazon();

        String imageUrl = accountStore.getImageUrl();
        loggedInUsernameView.setText(accountStore.getDisplayName());

        // A new Picasso instance is built on each call; a null or empty URL shows the placeholder
        // directly.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            OkHttp3Downloader downloader = new OkHttp3Downloader(this);
            Picasso picasso = new Picasso.Builder(this).downloader(downloader).build();
            picasso.load(imageUrl)
                .placeholder(R.drawable.user_placeholder_round)
                .error(R.drawable.user_placeholder_round)
                .into(profilePicView);
        } else {
            profilePicView.setImageResource(R.drawable.user_placeholder_round);
        }
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName(31);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.amazon_music);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        // The result is OK whenever the screen opens, whatever the user then does.
        setResult(RESULT_OK);
        linkHelper = new AmazonMusicAuthorizer(this);
    }

    @Override
    public void onError() {
        // Everything runs on the UI thread because views are touched; the stored Amazon account is
        // cleared before the error toast shows.
        runOnUiThread(() -> {
            AppPreferences.peekInstance().getNotificationStore().amazon().clear();
            hideProgressDialog();
            Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onSuccess() {
        runOnUiThread(() -> {
            hideProgressDialog();
            showConnectedState();
            mAnalyticsHelper.trackEvent(AnalyticsEvents.MusicSourceEvents.connectAccount("amazon_music"));
            mAnalyticsHelper.trackSource(this, "amazon");

            // The scan screen starts 100 ms later through the account image view's queue, after
            // the connected views are shown.
            accountImageView.postDelayed(() -> {
                logAndStartActivity(AmazonLinkedAccountActivity.this, new Intent(AmazonLinkedAccountActivity.this, MusicScanActivity.class));
            }, 100);
        });

        // This part runs on the calling thread, not inside the UI runnable, and reads the tokens
        // from the Amazon store.
        AmazonAccountStore accountStore = AppPreferences.peekInstance().getNotificationStore().amazon();

        // Report connected state to backend.
        BitApiClient apiClient = BitApiClient.fromContext(this);
        apiClient.connectAmazonMusic(accountStore.getAccessToken(),
            accountStore.getRefreshToken(),
            accountStore.getTokenExpiry(),
            accountStore.getDisplayName(),
            accountStore.getUserId(), null);
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void logAndStartActivity(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
