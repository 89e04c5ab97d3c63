/*
 * Screen for linking a Spotify account: the base linked-account activity drives the UI, and
 * SpotifyAuthHelper runs the sign-in and reports back through OnAccountLinkCompleteListener.
 * prepareActivity builds the helper and, when launched with the connect_on_start extra, starts
 * sign-in at once. After a link, anonymous users first register Spotify as a login method and only
 * then reach the music scan, while other users go there directly after a short delay.
 * Disconnecting does one of two things. If Spotify is the user's login credential, it logs the
 * whole user out. Otherwise it asks the server to drop the link and clears the local store on
 * success.
 */
package com.elvavik.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.activity.BaseLinkedAccountActivity;
import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.LinkedAccountViewParams;
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.provider.spotify.SpotifyAuthHelper;
import com.spotify.android.appremote.api.SpotifyAppRemote;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.Analytics;
import unnamed.AnalyticsEvents;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.ConfirmDialog;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.LoginManager;
import unnamed.LoginSubscriber;
import unnamed.SpotifyAccountStore;
import unnamed.ToastUtils;

public class SpotifyLinkedAccountActivity extends BaseLinkedAccountActivity implements SpotifyAuthHelper.OnAccountLinkCompleteListener {

    public static final String TAG = SpotifyLinkedAccountActivity.class.getSimpleName();

    /**
     * Created in prepareActivity; onConnectRequested dereferences it, so connect must not be
     * requested before that setup has run.
     */
    public SpotifyAuthHelper authHelper;

    public static Intent createIntent( Context context ){
        return new Intent( context , SpotifyLinkedAccountActivity.class );
    }

    /**
     * The boolean is read back in prepareActivity under the same "connect_on_start" key; passing
     * false behaves like createIntent.
     */
    public static Intent createConnectOnStartIntent( Context context , boolean connectOnStart ){
        Intent i = new Intent( context , SpotifyLinkedAccountActivity.class );
        i.putExtra( "connect_on_start" , connectOnStart );
        return i;
    }

    @Override
    public void onConnectRequested() {

        mAnalyticsHelper.trackEvent( "List Item Click" , "Connect Account" );
        mAnalyticsHelper.logEvent( AnalyticsEvents.MusicSourceEvents.connectAccount( "spotify" ) );
        mAnalyticsHelper.trackSource( SpotifyLinkedAccountActivity.this, "Spotify" );

        // Analytics are recorded before sign-in starts, so they count attempts rather than
        // completed links; the outcome arrives later through onAccountLinkComplete or
        // onAccountLinkFailed.
        authHelper.authenticate( this );
    }

    @Override
    public void onDisconnectRequested() {
        // When Spotify is the credential the user signed in with, the link is not dropped on its
        // own: confirming logs the user out and goes to the login screen, and the account store is
        // not touched here.
        if( Credentials.getCurrent().isSpotifyAuth() ) {
            ConfirmDialog.createBuilder(
                this,
                getString( R.string.spotify_settings_dialog_title ),
                getString( R.string.spotify_settings_dialog_text ),
                getString( android.R.string.ok ),
                getString( android.R.string.cancel ),
                ( dialog, which ) -> {
                    switch ( which ) {
                        case DialogInterface.BUTTON_POSITIVE:
                            LoginManager.logoutAndGoToLoginActivity(SpotifyLinkedAccountActivity.this);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            ).create().show();
        } else {
            mAnalyticsHelper.trackEvent("List Item Click" , "Disconnect Account");
            // The local store is cleared and the player reset only after the server confirms; on
            // error the screen stays connected and a long toast is shown.
            BitApiClient.fromContext( this ).disconnectSpotify( new ApiCallback() {
                @Override
                public void onError( Call call , ApiError error ) {
                    Log2.logTrace( "Failed to disconnect spotify account", error.getThrowable() );
                    Toast.makeText( SpotifyLinkedAccountActivity.this, getString( R.string.unable_to_disconnect_spotify_account), Toast.LENGTH_LONG ).show();
                }

                @Override
                public void onSuccess( Call call , Response response ) {
                    AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore().clearAccount();
                    showDisconnectedState();
                    PlaybackManager.getInstance().resetPlayer(false);
                }
            } );
        }


    }

    @Override
    public void onSubmitAction() {
        // Only acknowledges the input with a toast; no account call is made from here.
        if( emailInput.getEditText().getText().length() > 1 ) {

            Toast.makeText( this , R.string.thanks , Toast.LENGTH_SHORT ).show();

        } else {
            Toast.makeText( this , R.string.pls_enter_a_username , Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public int getAccountImageResId() {
        return R.drawable.spotify_logo_300;
    }

    @Override
    public LinkedAccountViewParams createViewParams() {
        return new LinkedAccountViewParams.Builder()
                .setHasAccountField( false )
                .build();
    }

    @Override
    public boolean isConnected() {
        return AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore().isLinked();
    }

    @Override
    public void updateConnectedViews( TextView infoTextView , TextView displayNameTextView , ImageView profilePicImageView ) {
        final String profileImageUrl = AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore().getProfileImageUrl();
        final String username = AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore().getDisplayName();
        // An empty or null name leaves the view's current text, while the image URL is handed to
        // the loader without a check.
        if( !TextUtils.isEmpty( username ) ) {
            displayNameTextView.setText( username );
        }
        ImageLoader.with( this ).load( profileImageUrl ).into( profilePicImageView );
    }

    @Override
    public void prepareActivity( Bundle savedInstanceState ) {
        // The activity serves both as the context and as the link-complete listener for the
        // helper.
        authHelper = new SpotifyAuthHelper( this, this );
        boolean connectOnStart = getIntent().getBooleanExtra( "connect_on_start", false );
        // Connecting from here starts sign-in during setup, before the user presses anything.
        if( connectOnStart ) {
            onConnectRequested();
        }
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName( 21 );
    }

    @Override
    public String getToolbarTitle() {
        return getString( R.string.linked_spotify_account );
    }

    public final void openMusicScanDelayed() {
        // The scan screen opens 500 ms after this call, using the application context; new
        // Handler() binds to the looper of the thread that calls it.
        new Handler().postDelayed( () -> startActivity( new Intent( getApplicationContext(), MusicScanActivity.class ) ), 500 );
    }

    @Override
    public void onAccountLinkComplete() {
        // The connected state is shown before any of the work below, so the screen updates even if
        // the later login step fails.
        showConnectedState();

        SpotifyAccountStore store = AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore();

        // The player is reset only when the Spotify app is installed on the device.
        if( SpotifyAppRemote.isSpotifyInstalled( this ) ) {
            PlaybackManager.getInstance().resetPlayer(false);
        }

        // for anonymous users, add Spotify as auth method before the music scan
        if( Credentials.getCurrent().isAnonymous() ) {
            SpotifyAccountAuthInfo spotifyAccountAuthInfo = store.getAuthInfo();
            // With no stored auth info, an anonymous user gets no login request and no music scan
            // from this method.
            if( spotifyAccountAuthInfo != null ) {
                UserLoginRequest loginRequest = UserLoginRequest.createSpotifyLogin( Analytics.getInstance().getDevice(), spotifyAccountAuthInfo, store.getEmail() );
                // The subscription is added to the activity's on-destroy disposables, and the scan
                // opens from onComplete rather than from the success handler.
                getDisposablesForOnDestroy().add( LoginSubscriber.create( this, getString( R.string.spotify ), loginRequest )
                        .onComplete( this::openMusicScanDelayed)
                        .subscribe( response -> Log2.logWarning( TAG, "Added spotify as auth method" ),
                                error -> {
                                    Log2.logDebug( TAG, error );
                                    // The error toast is skipped when the activity is not in the
                                    // foreground.
                                    if( isActivityResumed() ) {
                                        ToastUtils.show( getContext(), R.string.unfortunately_an_error_has_occurred );
                                    }
                                } ) );
            }
        } else {
            openMusicScanDelayed();
        }
    }

    @Override
    public void onAccountLinkFailed( Throwable e ) {
        // Only a toast is shown; the screen keeps its current state so the user can try connecting
        // again.
        Toast.makeText( this , R.string.an_error_occurred_linking_spotify_pls_try_again , Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives RESULT_OK whether or not anything changed on
        // this screen.
        setResult( Activity.RESULT_OK );
        super.onBackPressed();
    }
}
