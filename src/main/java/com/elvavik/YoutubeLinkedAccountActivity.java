/*
 * Links a YouTube account through YoutubeAccountLinker on the shared linked-account screen, which
 * this class supplies with its hint, logo, title and linked state from AppSession. Tapping the
 * account field clears the stored YouTube settings and runs the linker. On success the dialog is
 * hidden, the link is reported through onAccountLinked and MusicScanActivity opens. Unlinking only
 * clears the local settings.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.object.LinkedAccountViewParams;
import com.elvavik.preferences.AppSession;
import com.elvavik.social.youtube.YoutubeAccountLinker;

public class YoutubeLinkedAccountActivity extends BaseLinkedAccountActivity {

	private YoutubeAccountLinker linker;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The field click handler uses this linker, so linkYoutubeAccount must not run before
		// initViews has set it.
		linker = new YoutubeAccountLinker(this, this);

		accountInput.getEditText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored data is cleared before each attempt, so a failed attempt leaves the
				// account unlinked locally.
				AppSession.getInstance().getLinkedAccounts().getYoutube().clear();
				linkYoutubeAccount();
			}
		});
		// Not focusable, so a tap starts the linking flow instead of opening a keyboard.
		accountInput.getEditText().setFocusable(false);
		// The result is OK as soon as the views are set up, whether or not linking then happens.
		setResult(RESULT_OK);
	}

	@Override
	protected LinkedAccountViewParams createViewParams() {
		return new LinkedAccountViewParams.Builder()
  	.setHasPasswordField(false).
  	setAccountHint(getString(R.string.email))
  	.build();
	}

	@Override
	protected boolean isLinked() {
		return AppSession.getInstance().getLinkedAccounts().getYoutube().isLinked();
	}

	@Override
	protected int getLogoRes() {
		return R.drawable.partner_youtube_logo;
	}

	@Override
	protected String getScreenName() {
		return "YouTube Linked Account Screen";
	}

	@Override
	protected void linkYoutubeAccount() {
		showProgressDialog(R.string.linking_account);
		linker.link(true, new YoutubeAccountLinker.LinkCallback<Pair<String,String>>() {
			@Override
			public void onSuccess(Pair<String,String> subscriptions) {
				hideProgressDialog();
				onAccountLinked();
				startActivity(new Intent(getApplicationContext(), MusicScanActivity.class));
			}

			@Override
			public void onFailure() {
				hideProgressDialog();
				Toast.makeText(YoutubeLinkedAccountActivity.this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void bindAccountViews(TextView name, TextView email, ImageView avatar) {
		super.bindAccountViews(name, email, avatar);
		String url = AppSession.getInstance().getLinkedAccounts().getYoutube().getAvatarUrl();
		email.setText(AppSession.getInstance().getLinkedAccounts().getYoutube().getEmail());
		// A null or empty avatar URL falls back to the placeholder image.
		if(url != null && !url.equals(""))
			getImageLoader().loadImage(url, R.drawable.user_placeholder, avatar);
		else 
			getImageLoader().loadImage(R.drawable.user_placeholder, avatar); // profile image placeholder
 	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.youtube);
	}
	
	@Override
	protected void unlinkAccount() {
		// No server call is made; only the local settings are cleared before onAccountUnlinked
		// runs.
		AppSession.getInstance().getLinkedAccounts().getYoutube().clear();
		onAccountUnlinked();		
	}
}
