/*
 * Looks up a Last.fm user through ApiHelper and, on success, records the username and extra-large
 * profile image URL in the shared Preferences singleton before passing the JSON to the caller's
 * listener. checkIfUsernameExists also asks the server to link the account, while getUserInfo only
 * looks the user up and saves the result. Without a listener, failures are only logged.
 */
package com.elvavik.net;

import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.Me;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LastfmConnectionHelper {

    public static void checkIfUsernameExists( final BaseActivity context, final String username, final VolleyRequestListener<JsonObject> activityListener ) {
        makeLastFmRequest( context, username, activityListener, true );
    }

    public static void makeLastFmRequest( final VolleyContext context, final String username, final VolleyRequestListener<JsonObject> activityListener, final boolean connectLastFmAccountOnSuccess ) {

        final ApiHelper helper = new ApiHelper( context );

        helper.getLastFmUserName( username, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse( JsonObject jsonObject ) {
                try {
                    // A body that carries an "error" key counts as a failure even though the HTTP
                    // call succeeded.
                    if ( jsonObject != null && !jsonObject.has( "error" ) ) {
                        parseJsonAndSave( username, jsonObject, activityListener );

                        // parseJsonAndSave handles its own exceptions, so the account is linked
                        // even when parsing failed and the listener was sent an error.
                        if ( connectLastFmAccountOnSuccess ) {
                            saveLastFm( username, helper );
                        }
                    } else if ( activityListener != null ) {
                        // The error message is the raw JSON text, or a fixed message when the body
                        // was null.
                        activityListener.onErrorResponse( new VolleyError( jsonObject != null ? jsonObject.toString() : "The response from lastfm was null" ) );
                    } else {
                        Print.log( "Last FM Response", jsonObject != null ? jsonObject.toString() : "The response from lastfm was null" );
                    }
                } catch ( Exception ex ) {
                    // Anything thrown while handling the response, including from the caller's
                    // listener, is reported to the listener with the exception's message.
                    Print.exception( ex );
                    if ( activityListener != null ) {
                        activityListener.onErrorResponse( new VolleyError( ex.getMessage() ) );
                    } else {
                        Print.log( "Last FM Response", jsonObject != null ? jsonObject.toString() : "The response from lastfm was null" );
                    }
                }
            }

            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                // Transport errors are forwarded unchanged and are dropped silently when there is
                // no listener.
                if ( activityListener != null ) {
                    activityListener.onErrorResponse( volleyError );
                }
            }
        } );

    }

    public static void getUserInfo( final VolleyContext context, final String username, @Nullable final VolleyRequestListener<JsonObject> activityListener ) {
        makeLastFmRequest( context, username, activityListener, false );
    }

    private static void saveLastFm( String username, ApiHelper helper ) {
        // The result is only logged, so callers of checkIfUsernameExists are not told whether
        // linking succeeded.
        helper.addLastFmAccount( username, new VolleyRequestListener<Me>() {
            @Override
            public void onResponse( Me me ) {
                Print.log( "Me Response with updated lastfm username", me.getLastfmUsername() );
            }

            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                Print.log( "Error saving me response", volleyError.toString() );
            }
        } );
    }

    private static void parseJsonAndSave( String username, JsonObject jsonObject, VolleyRequestListener<JsonObject> activityListener ) {
        try {
            JsonArray images = jsonObject.getAsJsonObject( "user" ).getAsJsonArray( "image" );
            String imageUrl = null;

            // Takes the first image whose size is "extraLarge". For entries small with text a and
            // extraLarge with text b, it picks b. With no such entry, the URL stays null.
            for ( JsonElement imageElement : images ) {
                JsonObject imageObject = imageElement.getAsJsonObject();
                if ( imageObject.get( "size" ).getAsString().equals( "extraLarge" ) ) {
                    imageUrl = imageObject.get( "#text" ).getAsString();
                    break;
                }
            }

            // Both values are overwritten, so a user with no extra-large image clears any earlier
            // URL.
            Preferences.getInstance().getSyncedAccounts().getLastFm().setUsername( username );
            Preferences.getInstance().getSyncedAccounts().getLastFm().setProfileImageUrl( imageUrl );

            if ( activityListener != null ) {
                activityListener.onResponse( jsonObject );
            }
        } catch ( Exception ex ) {
            // A missing user object, image array or size field ends up here. The username is still
            // saved, the image URL is cleared and the listener is sent the error.
            Print.exception( ex );
            Preferences.getInstance().getSyncedAccounts().getLastFm().setProfileImageUrl( null );
            Preferences.getInstance().getSyncedAccounts().getLastFm().setUsername( username );

            if ( activityListener != null ) {
                activityListener.onErrorResponse( new VolleyError( ex.getMessage() ) );
            }
        }
    }


}
