/*
 * Lets the user link or unlink a YouTube account, keeping the link state in the YouTube account
 * entry of the notification store in AppPreferences. initLayout creates the YoutubeHelper and
 * registers this activity as its listener. After onConnectRequested starts linking, the helper
 * reports back through onSuccess or onLinkError. isConnected and updateConnectedViews read the
 * same stored account, which disconnect and link errors clear.
 */
package com.elvavik.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.activity.BaseLinkedAccountActivity;
import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.model.LinkedAccountViewParams;
import com.elvavik.library.core.model.TermsOfServiceAndPrivacyPolicy;
import com.elvavik.library.core.preference.AppPreferences;

import unnamed.AnalyticsEvents;
import unnamed.ImageLoader;
import unnamed.YoutubeHelper;

public class YoutubeLinkedAccountActivity extends BaseLinkedAccountActivity implements YoutubeHelper.YoutubeLinkListener {

	/**
	 * Created in initLayout, so onConnectRequested and onDisconnectRequested depend on initLayout
	 * having run first.
	 */
	public YoutubeHelper linkPresenter;

	public static Intent createIntent(Context context) {
		return new Intent(context, YoutubeLinkedAccountActivity.class);
	}

	@Override
	public void onConnectRequested() {
		showProgressDialog(R.string.linking_account);
		linkPresenter.startLinking();
	}

	@Override
	public void onDisconnectRequested() {
		AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().clearAccount();
		showDisconnectedState();
		// The stored account is cleared and the disconnected view shown before the helper's unlink
		// call is made.
		linkPresenter.unlink();
	}

	@Override
	public int getAccountImageResId() {
		return R.drawable.logo_youtube;
	}

	@Override
	public LinkedAccountViewParams createViewParams() {
		TermsOfServiceAndPrivacyPolicy termsOfService = new TermsOfServiceAndPrivacyPolicy("Youtube", "https://www.youtube.com/t/terms",
				"Google", "https://policies.google.com/privacy");
		// No account-name field is shown; the form carries only the terms-of-service and privacy
		// links built above.
		LinkedAccountViewParams viewParams = new LinkedAccountViewParams.Builder()
				.setHasAccountField(false)
				.setTermsOfServiceAndPrivacyPolicy(termsOfService)
				.build();
		return viewParams;
	}

	@Override
	public boolean isConnected() {
		return AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().isLinked();
	}

	@Override
	public void onLinkError() {
		// A failed link keeps no account: the stored entry is cleared, the progress dialog opened
		// in onConnectRequested is closed and a short toast is shown.
		AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().clearAccount();
		hideProgressDialog();
		Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void updateConnectedViews(TextView accountField, TextView subtitleView, ImageView accountImageView) {
		super.updateConnectedViews(accountField, subtitleView, accountImageView);
		String artwork = AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().getAvatarUrl();
		subtitleView.setText(AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().getAccountName());
		// A null or empty avatar URL falls back to the round placeholder; otherwise ImageLoader
		// loads the URL into the same view.
		if (artwork == null || artwork.equals("")) {
			accountImageView.setImageResource(R.drawable.user_placeholder_round);
		} else {
			ImageLoader.with(this).load(artwork).into(accountImageView);
		}
	}

	@Override
	public String getScreenName() {
		return AnalyticsEvents.MusicSourceEvents.connectScreenName(26);
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.youtube_music);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		this.linkPresenter = new YoutubeHelper(this);
		linkPresenter.setListener(this);
		// RESULT_OK is set up front, so the caller receives it however this screen is closed,
		// whether linked or not.
		setResult(Activity.RESULT_OK);
	}

	@Override
	public void onSuccess(String accountName) {
		hideProgressDialog();
		showConnectedState();
		mAnalyticsHelper.logEvent(AnalyticsEvents.MusicSourceEvents.connectAccount("youtube"));
		mAnalyticsHelper.trackSource(this, "youtube");
		// The scan screen opens 100 ms later, posted on the account image view, after the
		// connected state is shown and the link is logged.
		accountImageView.postDelayed(() -> {
			startActivity(new Intent(this, MusicScanActivity.class));
		}, 100);
	}

}
