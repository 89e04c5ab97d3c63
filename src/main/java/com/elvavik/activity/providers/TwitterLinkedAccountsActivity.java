/*
 * Screen for linking a Twitter account with the Twitter SDK login button, built directly on
 * BaseActivity with its own layout instead of the shared linked-account screen. On start it shows
 * the linked layout when a Twitter username is stored. Otherwise it shows the login layout and
 * clicks the login button once after the first layout pass. A successful SDK login sends the
 * username, token, secret and user id to the server, stores the returned account and fetches a
 * larger avatar through the Twitter API. For anonymous users it also registers Twitter as a login
 * method. Disconnect asks the server to drop the link and clears local preferences on success. The
 * SDK's login result reaches the button through onActivityResult.
 */
package com.elvavik.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.TwitterResultData;
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.music_scan.providers.twitter.BitTwitterApiClient;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.Analytics;
import unnamed.AnalyticsEvents;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.LoginSubscriber;
import unnamed.ToastUtils;
import unnamed.TwitterPreferences;

public class TwitterLinkedAccountsActivity extends BaseActivity {

    public static final String TAG = TwitterLinkedAccountsActivity.class.getSimpleName();

    /**
     * These view fields are assigned in initLayout and stay null until it runs; the layout,
     * refresh and avatar methods all depend on them.
     */
    public TwitterLoginButton loginButton;
    public ImageView avatarView;
    public TextView loggedInAsView;
    public Button disconnectButton;
    public View linkedDots;

    public static Intent createIntent( Context context ) {
        return new Intent( context , TwitterLinkedAccountsActivity.class );
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_twitter;
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName( 25 );
    }

    @Override
    public String getToolbarTitle() {
        return getString( R.string.linked_twitter_account );
    }

    @Override
    public void initLayout( Bundle savedInstanceState ) {

        // set views
        loginButton = findViewById( R.id.twitter_login_button );
        avatarView = findViewById( R.id.at_avatar );
        loggedInAsView = findViewById( R.id.at_logged_in_as );
        disconnectButton = findViewById( R.id.twitter_disconnect_button );
        linkedDots = findViewById( R.id.at_linked_dots );

        // are we already linked?
        if( AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().getTwitterUsername() != null ) {
            showLinkedLayout();
            refreshLinkedAccount();
        } else {
            showLoginLayout();

            // hit the login button automatically on start
            loginButton.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loginButton.performClick();
                    loginButton.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }
            } );
        }

        // Set activity callback for login
        loginButton.setCallback( new Callback<TwitterSession>() {
            @Override
            public void failure( TwitterException e ) {
                Log2.logTrace( "TwitterLinked" , "failed to connect to twitter" );
                // Login failure only logs and reports; the layout is left unchanged so the button
                // can be pressed again.
                Log2.reportExceptionIf( e , false );
            }

            @Override
            public void success( Result<TwitterSession> response ) {

                mAnalyticsHelper.trackEvent( "Button Click" , "Connect Twitter" );
                mAnalyticsHelper.logEvent( AnalyticsEvents.MusicSourceEvents.connectAccount( "twitter" ) );
                mAnalyticsHelper.trackSource( TwitterLinkedAccountsActivity.this, "twitter" );

                Log2.logTrace( "TwitterLinked" , "successfully connected to twitter" );

                // show progress dialog
                showProgressDialog( R.string.linking_account );

                // send to api
                String username = response.data.getUserName();
                // The session carries the OAuth token and secret alongside the name and numeric
                // id, and all four are sent to the server.
                String token = response.data.getToken();
                String secret = response.data.getSecret();
                long userId = response.data.getUserId();

                Log2.logTrace( "TwitterLinked" , "twitter stuff: username, userid" , username , userId );

                // linkAccount is asynchronous, so the linked layout below appears while the
                // request is still running, under the progress dialog.
                linkAccount( username , token , secret , userId );

                // swap views
                showLinkedLayout();
            }
        } );

        // disconnect button
        disconnectButton.setOnClickListener( view -> {
            mAnalyticsHelper.trackEvent( "List Item Click" , "Disconnect Twitter" );
            disconnectAccount();
        } );
    }

    /**
     * On server success the returned Twitter account replaces the stored one; on failure only the
     * username and id are kept locally. Both paths hide the progress dialog and fetch the avatar.
     */
    public final void linkAccount( final String username , String token , String secret , final long userId ) {

        // send values to api
        BitApiClient.fromContext( this ).connectTwitter( username , token , secret , userId , new ApiCallback() {
            @Override
            public void onError( Call call , ApiError error ) {
                hideProgressDialog();

                // keep the username and id locally
                TwitterPreferences twitterPrefs = AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences();
                twitterPrefs.setTwitterUsername( username );
                // userId + "" turns the long into its decimal string, e.g. 12345 becomes "12345".
                twitterPrefs.setTwitterIdString( userId + "" );

                loadAvatar( username );
            }

            @Override
            public void onSuccess( Call call , Response response ) {
                hideProgressDialog();
                // With no body, or no Twitter entry in it, the dialog is closed but nothing is
                // stored and no avatar is fetched.
                if( response.body() != null && ( (UsersSyncedAccounts) response.body() ).getTwitter() != null ) {

                    AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().updateAccount( ( (UsersSyncedAccounts) response.body() ).getTwitter() );

                    loadAvatar( username );

                    onAccountLinkComplete();
                }
            }
        } );
    }

    private void finishPendingLink() {

    }

    /**
     * Only anonymous users take any step here; for a signed-in user nothing further happens after
     * a link.
     */
    private void onAccountLinkComplete() {

        // for anonymous users, add Twitter as auth method
        if( Credentials.getCurrent().isAnonymous() ) {

            TwitterAccountInfo twitterAccountInfo = AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().getAccountInfo();
            if( twitterAccountInfo != null ) {
                UserLoginRequest loginRequest = UserLoginRequest.createTwitterLogin( Analytics.getInstance().getDevice(), twitterAccountInfo );
                // The subscription is tied to the activity's on-destroy disposables; success only
                // logs, and an error shows a toast only while the activity is resumed.
                getDisposablesForOnDestroy().add( LoginSubscriber.create( this, getString( R.string.twitter ), loginRequest )
                        .onComplete( this::finishPendingLink )
                        .subscribe( response -> Log2.logWarning( TAG, "Added twitter as auth method" ),
                                error -> {
                                    Log2.logDebug( TAG, error );
                                    if( isActivityResumed() ) {
                                        ToastUtils.show( getContext(), R.string.unfortunately_an_error_has_occurred );
                                    }
                                } ) );
            } else {
                finishPendingLink();
            }
        }
    }

    public final void disconnectAccount() {

        // Local preferences and the layout change only on server success; on error a toast is
        // shown and the linked layout stays.
        BitApiClient.fromContext( this ).disconnectTwitter( new ApiCallback() {
            @Override
            public void onError( Call call , ApiError error ) {
                ToastUtils.show( getContext(), R.string.unfortunately_an_error_has_occurred );
            }

            @Override
            public void onSuccess( Call call , Response response ) {
                AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().clearAccount();

                // update ui
                showLoginLayout();

                // RESULT_OK is set without finishing, so it is returned whenever the user later
                // leaves the screen.
                setResult( RESULT_OK );
            }
        } );
    }

    public final void refreshLinkedAccount() {
        // get account info
        TwitterPreferences twitterPrefs = AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences();

        // Without a stored image URL the placeholder drawable is shown instead of loading
        // anything.
        if( twitterPrefs.getTwitterProfileImageUrl() != null ) {
            ImageLoader.with( this ).load( twitterPrefs.getTwitterProfileImageUrl() ).into( avatarView );
        } else {
            avatarView.setImageResource( R.drawable.user_placeholder_round );
        }

        loggedInAsView.setText( getString( R.string.connected_as_template , twitterPrefs.getTwitterUsername() ) );

        // Every refresh marks the result as OK, so merely opening the screen while linked already
        // returns RESULT_OK.
        setResult( RESULT_OK );
    }

    public final void loadAvatar( String username ) {

        // Uses the SDK's active session, which the login button created, so this works even when
        // the server link itself failed.
        TwitterSession tw = TwitterCore.getInstance().getSessionManager().getActiveSession();
        BitTwitterApiClient tw_client = new BitTwitterApiClient( tw );
        // Passes the username and the field name profile_image_url to the me endpoint of the
        // custom API client.
        Call<TwitterResultData<User>> tw_call = tw_client.getUsersService().me( username , "profile_image_url" );
        tw_call.enqueue( new Callback<TwitterResultData<User>>() {
            @Override
            public void failure( TwitterException e ) {
                Log2.logError( "TwitterLinked" , "user failure" , e );
                // Failure still refreshes the view from whatever URL is stored, and it hides the
                // progress dialog again.
                refreshLinkedAccount();
                hideProgressDialog();
            }

            @Override
            public void success( Result<TwitterResultData<User>> response ) {
                try {
                    String profileUrl = response.data.getData().profileImageUrl;
                    // Removing "_normal" from the URL requests the larger image, e.g.
                    // .../photo_normal.jpg becomes .../photo.jpg; replaceAll treats the pattern as
                    // a regex, but this one has no special characters.
                    String largeUrl = profileUrl.replaceAll( "_normal" , "" );
                    Log2.logTrace( "TwitterLinked" , "user avatar" , largeUrl );
                    AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().setTwitterProfileImageUrl( largeUrl );
                } catch( Exception e ) {
                    // ignore
                } finally {
                    // Any exception, such as missing data or a null URL, is swallowed and the
                    // stored URL left as it was; the refresh in finally runs either way.
                    refreshLinkedAccount();
                }
            }
        } );

    }

    public final void showLinkedLayout() {
        avatarView.setVisibility( View.VISIBLE );
        loggedInAsView.setVisibility( View.VISIBLE );
        disconnectButton.setVisibility( View.VISIBLE );
        // The login button is taken out of the layout entirely while an account is linked.
        loginButton.setVisibility( View.GONE );
        linkedDots.setVisibility( View.VISIBLE );
    }

    public final void showLoginLayout() {
        avatarView.setVisibility( View.GONE );
        // INVISIBLE rather than GONE keeps this text's space in the layout while the other linked
        // views collapse.
        loggedInAsView.setVisibility( View.INVISIBLE );
        disconnectButton.setVisibility( View.GONE );
        loginButton.setVisibility( View.VISIBLE );
        linkedDots.setVisibility( View.GONE );
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        // The Twitter SDK returns its login result through the activity, so forwarding it here is
        // what makes the button's Callback fire.
        loginButton.onActivityResult( requestCode , resultCode , data );
    }

    @Override
    public void prepareActivity( Bundle savedInstanceState ) {

    }

}
