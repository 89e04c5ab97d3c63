/*
 * Links or unlinks the user's Twitter account with the app's server and shows which state the
 * account is in. A stored username at start means linked. Otherwise the unlinked views are shown
 * and the login button is clicked once after layout. The login button's handler takes the
 * username, token, secret and user id from its result and sends them through
 * ApiClient.linkTwitter. When the server reply carries a Twitter username, the credentials are
 * saved in the AppSession Twitter settings, the result becomes OK and the avatar is fetched.
 * Disconnect calls the server and clears the stored settings when it replies.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.s;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.Me;
import com.elvavik.preferences.AppSession;
import com.elvavik.preferences.TwitterAccountSettings;
import com.elvavik.social.twitter.TwitterUserService;
import com.elvavik.util.Logger;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.i;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.r;
import com.twitter.sdk.android.core.u;

public class TwitterLinkedAccountsActivity extends BaseActivity {

	private TwitterLoginButton loginButton;
	private View linkedDots;
	private ImageView avatarView;
	private TextView loggedInAsView;
	private Button disconnectButton;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_twitter;
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
		avatarView = (ImageView) findViewById(R.id.at_avatar);
		loggedInAsView = (TextView) findViewById(R.id.at_logged_in_as);
		disconnectButton = (Button) findViewById(R.id.twitter_disconnect_button);
		linkedDots = findViewById(R.id.at_linked_dots);
		
		// The stored username is the only test for being linked; the avatar and token are not
		// checked.
		if(AppSession.getInstance().getLinkedAccounts().getTwitter().getUsername()!=null) {
			showLinkedState();
			updateProfileViews();
		} else {
			showUnlinkedState();
			// click login button if just launched the activity
			loginButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					loginButton.performClick();
					loginButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
		
		loginButton.setCallback(new c_2<u>() {
			@Override
			public void a(i<u> result) {
				tracker.trackEvent("List Item Click", "Connect Account");
				Logger.log("successfully connected to twitter");
				showProgressDialog(R.string.linking_account);
				// These values are only passed on here; they are saved locally in handleMe, and
				// only after the server confirms the link.
				String username = result.a.d();
				String token = result.a.a().b;
				String secret = result.a.a().c;
				long userid = result.a.c();
				Logger.log("twitter stuff: username, userid", username, userid);
				linkTwitterAccount(username, token, secret, userid);
			}
			
			@Override
			public void a(r exception) {
				Logger.log("failed to connect to twitter");
				Logger.logException(exception, false);
			}
		});
		
		disconnectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracker.trackEvent("List Item Click", "Disconnect Account");

				disconnectAccount();
			}
		});
	}
	
	private void showLinkedState() {
		avatarView.setVisibility(View.VISIBLE);
		loggedInAsView.setVisibility(View.VISIBLE);
		disconnectButton.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.GONE);
		linkedDots.setVisibility(View.VISIBLE);
	}
	
	private void showUnlinkedState() {
		avatarView.setVisibility(View.GONE);
		loggedInAsView.setVisibility(View.INVISIBLE);
		disconnectButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		linkedDots.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the login button, after the base class has seen
		// it.
		loginButton.a(requestCode, resultCode, data);
	}
	
	private void linkTwitterAccount(String username, final String token, final String secret, final long userid) {
		new ApiClient(this).linkTwitter(username, token, secret, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleMe((Me)response);
			}
			
			public void handleMe(Me me) {
				hideProgressDialog();
				// A reply without a Twitter username saves nothing and leaves the unlinked views
				// in place; the progress dialog is hidden in either case.
				if(me.getTwitterUsername()!=null) {
					TwitterAccountSettings fan = AppSession.getInstance().getLinkedAccounts().getTwitter();
					fan.setUsername(me.getTwitterUsername());
					fan.setToken(token);
					fan.setSecret(secret);
					setResult(RESULT_OK);
					showLinkedState();
					// The avatar is fetched with the user id captured from the login result, after
					// the linked views are shown.
					loadAvatar(userid);
				}
			}
			
			@Override
			public void onErrorResponse(s error) {
				// On a server error only the dialog is hidden; nothing is saved and the result
				// stays canceled or unchanged.
				hideProgressDialog();
			}
		});
	}
	
	private void loadAvatar(long userid) {
	  TwitterUserService userService = new TwitterUserService((u) com.twitter.sdk.android.a_2.e().b());
	  userService.getUsersService().show(userid, null, true).a(new c_2<com.twitter.sdk.android.core.a.r>() {
			@Override
			public void a(i<com.twitter.sdk.android.core.a.r> result) {
				String url = result.a.c;
				// Swaps the size suffix in the image URL, so a name ending in _normal.jpg becomes
				// _bigger.jpg. URLs without that suffix pass through unchanged.
				url = url.replace("_normal.jpg", "_bigger.jpg");
				Logger.log("user avatar", url);
				AppSession.getInstance().getLinkedAccounts().getTwitter().setAvatarUrl(url);;
				// Rebuilds the avatar and the "connected as" text from the session, so they show
				// what was just stored.
				updateProfileViews();
			}
			
			@Override
			public void a(r exception) {
				// Only the dialog is hidden. The account stays linked with no stored avatar URL,
				// so updateProfileViews falls back to the launcher icon.
				hideProgressDialog();
			}
		});
	}
	
	private void updateProfileViews() {
		// With no stored avatar URL the launcher icon is shown. The text always uses the stored
		// username.
		if(AppSession.getInstance().getLinkedAccounts().getTwitter().getAvatarUrl()!=null) {
			getImageLoader().loadImage(AppSession.getInstance().getLinkedAccounts().getTwitter().getAvatarUrl(), R.drawable.user_placeholder, avatarView);
		} else {
			avatarView.setImageResource(R.drawable.ic_launcher);
		}
		loggedInAsView.setText(getString(R.string.connected_as_template, AppSession.getInstance().getLinkedAccounts().getTwitter().getUsername()));
	}
	
	@Override
	protected String getScreenName() {
		return "Twitter Linked Account Screen";
	}
	
	@Override
	protected int[] getFlags() {
		return getResources().getIntArray(R.array.base_linked_account_activity_flags);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.linked_twitter_account);
	}

	private void disconnectAccount() {
		new ApiClient(this).unlinkTwitter(new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleMe((Me)response);
			}
			
			public void handleMe(Me me) {
				// Clears the local settings whenever the server replies, without reading the
				// reply. On an error nothing changes and the linked views stay.
				AppSession.getInstance().getLinkedAccounts().getTwitter().clear();
				showUnlinkedState();
			}

			@Override
			public void onErrorResponse(s error) {}
		});
	}
}
