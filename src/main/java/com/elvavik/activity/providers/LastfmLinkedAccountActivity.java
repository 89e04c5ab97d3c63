/*
 * Screen for linking a Last.fm account by username, built on the shared linked-account base
 * activity that calls these overrides. Connect and submit read the typed username. When it has at
 * least two characters, they look the user up through LastFmClient behind a progress dialog. On
 * success that lookup records analytics, switches to the connected state and opens the music scan
 * screen. Linked status, display name and picture are all read from the Last.fm entry in the
 * notification store, and disconnect clears that entry. Back always returns RESULT_OK to the
 * caller.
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
import com.elvavik.library.core.preference.AppPreferences;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AnalyticsEvents;
import unnamed.BitApiClient;
import unnamed.ImageLoader;
import unnamed.LastFmClient;
import unnamed.Log2;

public class LastfmLinkedAccountActivity extends BaseLinkedAccountActivity {

    public static Intent createIntent( Context context ){
        return new Intent( context , LastfmLinkedAccountActivity.class );
    }

    @Override
    public void onConnectRequested() {
        hideKeyboard( connectButton );
        mAnalyticsHelper.trackEvent("List Item Click" , "Connect Account");
        // length() > 1 means a one-character entry such as "a" is rejected with a toast, while
        // "ab" goes on to connectLastfm.
        if( emailInput.getEditText().getText().length() > 1 ) {
            connectLastfm( emailInput.getEditText().getText().toString() );
        } else {
            Toast.makeText( this , R.string.pls_enter_a_username , Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onDisconnectRequested() {

        mAnalyticsHelper.trackEvent( "List Item Click" , "Disconnect Account" );

        profilePicView.setImageResource( R.drawable.user_placeholder_round );

        // The local account is cleared before the server request is made, and onSuccess clears it
        // again once the server confirms.
        AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().clearAccount();
        BitApiClient.fromContext( this ).disconnectLastfm( new ApiCallback() {
            @Override
            public void onError( Call call , ApiError error ) {
                Log2.logObject( "An error occurred disconnecting lastfm account" );
            }

            @Override
            public void onSuccess( Call call , Response response ) {
                AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().clearAccount();
                Log2.logObject( "Last fm account was disconnected" );
            }
        } );

        // Runs right after the request is queued rather than in its callbacks, so the screen turns
        // disconnected without waiting for the server, and it stays so even if onError fires.
        showDisconnectedState();
    }

    @Override
    public void onSubmitAction() {
        // Unlike onConnectRequested, a too-short username is ignored here without a toast, and
        // nothing happens at all once an account is linked.
        if( !isConnected() ) {
            if( emailInput.getEditText().getText().length() > 1 ) {
                connectLastfm( emailInput.getEditText().getText().toString() );
            }
        }
    }

    @Override
    public int getAccountImageResId() {
        return R.drawable.last_fm_logo_300;
    }

    @Override
    public LinkedAccountViewParams createViewParams() {
        return new LinkedAccountViewParams.Builder()
                .setAccountHint( getString( R.string.username ) )
                .build();
    }

    @Override
    public boolean isConnected() {
        return AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().isLinked();
    }

    @Override
    public void updateConnectedViews( TextView infoTextView , TextView displayNameTextView , ImageView profilePicImageView ) {
        String profileImageUrl = AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().getProfileImageUrl();
        String displayName = AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().getDisplayName();
        // Each field is applied only when a value is stored; a null URL or name leaves whatever
        // the view already shows.
        if( profileImageUrl != null ) {
            ImageLoader.with( this ).load( AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().getProfileImageUrl() ).into( profilePicImageView );
        }
        if( displayName != null ) {
            displayNameTextView.setText( displayName );
        }
    }

    @Override
    public void prepareActivity( Bundle savedInstanceState ) {

    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName( 20 );
    }

    @Override
    public String getToolbarTitle() {
        return getString( R.string.linked_lastfm_account );
    }

    public final void connectLastfm( String username ){
        showProgressDialog( R.string.connecting_to_lastfm );
        // The progress dialog is hidden in both callbacks; on error only a network toast appears
        // and the disconnected state is kept.
        LastFmClient.fetchUserInfo( this, username, new ApiCallback() {
            @Override
            public void onError( Call call , ApiError error ) {
                Toast.makeText( getApplicationContext() , getString( R.string.error_network ) , Toast.LENGTH_SHORT ).show();
                hideProgressDialog();
            }

            @Override
            public void onSuccess( Call call , Response response ) {
                mAnalyticsHelper.logEvent( AnalyticsEvents.MusicSourceEvents.connectAccount( "last.fm" ) );
                mAnalyticsHelper.trackSource( LastfmLinkedAccountActivity.this, "Last Fm" );
                showConnectedState();
                // The music scan opens after the dialog is hidden, and this screen stays in the
                // back stack beneath it.
                hideProgressDialog();

                // start music scan
                startActivity( new Intent( getApplicationContext() , MusicScanActivity.class ) );
            }
        } );
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, otherwise the caller would
        // not receive RESULT_OK.
        setResult( Activity.RESULT_OK );
        super.onBackPressed();
    }
}
