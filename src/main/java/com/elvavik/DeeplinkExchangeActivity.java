/*
 * Turns an incoming deep link into a signed-in screen. onCreate sends the link from the launching
 * intent to the server through SpotifyCallbackAdapter, and a successful reply is stored in
 * exchangeResponse and handed to routeToDestination. Routing builds deep-link Credentials and
 * opens the event or artist screen with them. When that screen returns, SplashActivity is started
 * again and this activity finishes. A ContentObserver on the provider URI can also start routing,
 * but only after a reply has been stored. A missing link, a failed request, a reply of the wrong
 * type or a reply with no stub each end the activity without navigating.
 */
package com.elvavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elvavik.api.ApiCaller;
import com.elvavik.api.ApiResponse;
import com.elvavik.api.RequestError;
import com.elvavik.api.SpotifyCallback;
import com.elvavik.api.SpotifyCallbackAdapter;
import com.elvavik.object.DeeplinkExchangeResponse;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.LoginType;
import com.elvavik.provider.ProviderContract;
import com.elvavik.util.DebugLog;

public class DeeplinkExchangeActivity extends Activity implements ApiCaller {

    /**
     * Reply from the exchange call. It stays null until a DeeplinkExchangeResponse arrives, and
     * routeToDestination will not route while it is null.
     */
    DeeplinkExchangeResponse exchangeResponse;

    Handler handler = new Handler();

    /**
     * The observer's onChange routes only once a reply is stored. Routing unregisters it first, so
     * later provider changes no longer call routeToDestination.
     */
    private ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (exchangeResponse != null) {
                routeToDestination();
            }
        }
    };

    /**
     * Finishes the activity. routeToDestination removes any pending posting of it from handler
     * before it navigates.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout is set to draw behind the status and navigation bars;
        // this runs before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v4);

        handler = new Handler();

        // The second argument is true, so changes to any descendant URI are reported too. This is
        // unregistered once routing runs, or in onDestroy.
        getContentResolver().registerContentObserver(ProviderContract.CONTENT_URI, true, contentObserver);

        // If the launching intent has no data, getData() returns null and toString() throws. That
        // failure, and any other one here, is logged and the activity finishes.
        try {
            exchangeDeeplink(getIntent().getData().toString());
        } catch (Exception e) {
            DebugLog.logException(e);
            finish();
        }
    }

    private void exchangeDeeplink(String link) {

        SpotifyCallbackAdapter spotifyCallbackAdapter = new SpotifyCallbackAdapter(this);

        spotifyCallbackAdapter.exchangeDeeplink(link, new SpotifyCallback() {
            @Override
            public void onSpotifyCallbackError(RequestError error, Bundle extras) {
                finish();
            }

            @Override
            public void onSpotifyCallbackSuccess(ApiResponse responseModel) {

                // A reply of any other type leaves exchangeResponse as it was, normally null, so
                // routeToDestination then logs and finishes.
                if (responseModel instanceof DeeplinkExchangeResponse) {
                    exchangeResponse = (DeeplinkExchangeResponse) responseModel;
                }
                routeToDestination();
            }

        });
    }

    /**
     * Called from the success callback or from the observer. It first cancels the pending timeout
     * and unregisters the observer, so provider changes after this point no longer call it.
     */
    final void routeToDestination() {
        handler.removeCallbacks(timeoutRunnable);
        getContentResolver().unregisterContentObserver(contentObserver);

        if (exchangeResponse == null) {
            DebugLog.logException(new Exception("deeplink exchange response is null"));
            finish();
            return;
        }

        try {
            // The artist id comes from the artist stub when there is one, otherwise from the event
            // stub. For example, a reply with only an event uses that event's artist id.
            // String.valueOf turns the id into text whatever its type.
            Credentials credentials = new Credentials(LoginType.DEEPLINK_AUTH,
                    String.valueOf(exchangeResponse.getArtistStub() != null ? exchangeResponse.getArtistStub().getId()
                            : exchangeResponse.getEventStub().getArtistId()), exchangeResponse.getAuthKey());

            Intent nativeIntent = null;

            // An event stub takes precedence over the artist stub. If neither is present, the
            // credentials above throw and this activity ends.
            if (exchangeResponse.getEventStub() != null) {
                nativeIntent = EventActivity.createIntent(this, exchangeResponse.getEventStub().getId(), exchangeResponse.getEventStub());
            } else if (exchangeResponse.getArtistStub() != null) {
                nativeIntent = new Intent(this, ArtistActivity.class);
                nativeIntent.putExtra("artist_id", exchangeResponse.getArtistStub().getId());
            }

            if (nativeIntent != null) {
                nativeIntent.putExtra("credentials", credentials);

                if (exchangeResponse.getMedia() != null) {
                    nativeIntent.putExtra("media", exchangeResponse.getMedia());
                }

                // The trigger is always added, even when it is null, while media is added only
                // when present.
                nativeIntent.putExtra("trigger", exchangeResponse.getTrigger());

                // Request code 4 is never checked: onActivityResult reacts the same way to any
                // result.
                startActivityForResult(nativeIntent, 4);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            finish();
        }
    }

    @Override
    public String getCallerName() {
        // Reports SplashActivity's class name as the caller name, not this activity's.
        return SplashActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters again for the case where routing never ran, so the observer does not stay
        // registered past this activity.
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public ElvavikApplication getElvavikApplication() {
        return (ElvavikApplication)getApplication();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request code or result, the user is sent back to SplashActivity and this
        // activity closes.
        Intent returntToSplash = new Intent(this, SplashActivity.class);
        startActivity(returntToSplash);
        finish();
    }
}
