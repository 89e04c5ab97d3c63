/*
 * Twitter-specific login presenter. attemptLogin starts the Twitter authorization flow on the
 * activity. A successful result becomes a Twitter UserLoginRequest handed to the callback's
 * onLoginRequested, and an error goes to onError with a code of 0. The remaining overrides give
 * the base presenter its method name, validity check, credentials, and start and failure hooks.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.net.BitAuthProvider;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

public final class TwitterLoginController extends LoginPresenter {

	public final BaseActivity activity;

	public TwitterLoginController(BaseActivity activity, BitAuthProvider authRepository,
								  SessionSourceAttribution sessionSourceAttribution,
								  EventTracker eventTracker, LoginListener loginListener) {
		super(activity, authRepository, sessionSourceAttribution, eventTracker, loginListener);
		this.activity = activity;
	}

	@Override
	public String getLoginMethod() {
		return "twitter";
	}

	@Override
	public boolean isValidLoginRequest(UserLoginRequest loginRequest) {
		// createCredentials reads getTwitter() without a null check, so it expects a request that
		// passes this test.
		return loginRequest.getTwitter() != null;
	}

	@Override
	public Credentials createCredentials(UserLoginRequest loginRequest, CreateUserRequest createUserRequest, EventTracker eventTracker, UserProfile userProfile) {
		TwitterAccountInfo accountInfo = loginRequest.getTwitter();
		// Credentials carry the account id and access token only; the token secret is kept in
		// preferences by onStartHook instead.
		return Credentials.create(Credentials.AuthMethod.TWITTER, accountInfo.getId(), accountInfo.getAccessToken());
	}

	@Override
	public void onStartHook(UserLoginRequest request) {
		super.onStartHook(request);
		// Copies the screen name, access token, token secret and id into stored preferences; a
		// request without Twitter info clears all four to null.
		TwitterPreferences twitterPreferences = AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences();
		twitterPreferences.setTwitterUsername(request.getTwitter() != null ? request.getTwitter().getScreenName() : null);
		twitterPreferences.setTwitterToken(request.getTwitter() != null ? request.getTwitter().getAccessToken() : null);
		twitterPreferences.setTwitterSecret(request.getTwitter() != null ? request.getTwitter().getAccessTokenSecret() : null);
		twitterPreferences.setTwitterIdString(request.getTwitter() != null ? request.getTwitter().getId() : null);
	}

	@Override
	public void onFailedHook(UserLoginRequest loginRequest, CreateUserRequest createUserRequest, boolean connectingToExistingAccount) {
		super.onFailedHook(loginRequest, createUserRequest, connectingToExistingAccount);
		// After the base failure handling, also logs out of the Twitter auth client.
		TwitterAuthClient.logout();
	}

	@Override
	public boolean attemptLogin(Object params, LoginPresenter.LoginCallback loginCallback) {
		// params is cast to Void, so any non-null argument throws ClassCastException.
		return loginWithTwitter((Void) params, loginCallback);
	}

	public boolean loginWithTwitter(Void params, final LoginPresenter.LoginCallback loginCallback) {
		TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
		RxUtils.subscribeBy(twitterAuthClient.authorize(activity, activity),
				e -> {loginCallback.onError((Throwable) e, 0); return VoidResult.INSTANCE;},
				accountInfo -> {UserLoginRequest loginRequest = UserLoginRequest.Companion.createTwitterLogin(Analytics.getInstance().getDevice(), (TwitterAccountInfo) accountInfo);
					loginCallback.onLoginRequested(loginRequest, null); return VoidResult.INSTANCE;});
		// Returns true as soon as the subscription is set up; the actual result reaches
		// loginCallback only through the two lambdas above.
		return true;
	}
}
