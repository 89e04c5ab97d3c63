/*
 * Pulls the artists a SoundCloud user follows, page by page, and links or checks a SoundCloud
 * account. getSoundcloudTrackedArtists starts a scan. Each page response goes to the shared
 * mJsonObjectVolleyRequestListener, which calls getNextUrlAndSaveSoundcloudArtists to filter names
 * into mArtists and then either asks for the next page or reports the full list.
 * checkSoundcloudUsername resolves a username to a user id and stores the id, avatar and username
 * in Preferences; unless told otherwise it then calls connectSoundcloud to register the account.
 * All requests go through mApiHelper, which getUpdatedUserInfo replaces.
 */
package com.elvavik.util;

import com.android.volley.VolleyError;
import com.elvavik.interfaces.MusicScanListener;
import com.elvavik.interfaces.OnTaskCompletedListener;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyContext;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.Me;
import com.elvavik.preferences.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SoundcloudHelper {

    /**
     * Set only by getSoundcloudTrackedArtists, so getMoreTrackedArtists reports to whatever
     * listener the last scan set, or to none.
     */
    private MusicScanListener mMusicScanListener;
    /**
     * Grows across every page and is never cleared, so a second scan on the same instance appends
     * to the names from the first.
     */
    private ArrayList<String> mArtists = new ArrayList<>();
    private ApiHelper mApiHelper;

    public SoundcloudHelper(VolleyContext volleyContext){
        mApiHelper = new ApiHelper(volleyContext);
    }

    public void getSoundcloudTrackedArtists(int soundcloudUserId, MusicScanListener musicScanListener){
        mMusicScanListener = musicScanListener;
        mApiHelper.getSoundcloudArtists(soundcloudUserId, mJsonObjectVolleyRequestListener);
    }


    public void getMoreTrackedArtists(String nextUrl){
        mApiHelper.getSoundcloudArtists(nextUrl, mJsonObjectVolleyRequestListener);
    }

    /**
     * Handles every page of a scan. A null next URL marks the last page, so the whole list goes to
     * syncFinished. Otherwise progressUpdate gets the count so far as both values and the next
     * page is requested; this repeats until a page has no next_href or a request fails.
     */
    VolleyRequestListener<JsonObject> mJsonObjectVolleyRequestListener = new VolleyRequestListener<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            String nextUrl = getNextUrlAndSaveSoundcloudArtists(response);
            if(nextUrl == null){
                if(mMusicScanListener != null){
                    mMusicScanListener.syncFinished(mArtists);
                }
            }else{
                if(mMusicScanListener != null){
                    mMusicScanListener.progressUpdate(mArtists.size(), mArtists.size());
                }
                getMoreTrackedArtists(nextUrl);

            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if(mMusicScanListener != null){
                mMusicScanListener.error(error, mArtists);
            }
        }
    };

    /**
     * Each name is full_name, or username when full_name is empty. An account is kept when its
     * followers exceed 150 on the "Pro Plus" plan or exceed 100 otherwise: 90 followers is dropped
     * whatever the plan, and 120 is kept through the second test.
     */
    public String getNextUrlAndSaveSoundcloudArtists(JsonObject jsonObject){

        ArrayList<String> newArtists = new ArrayList<>();
        String fullname;
        String username;
        String artistName;

        // A missing or non-primitive field throws and ends the loop. Names kept before it are
        // still saved because addAll runs after the catch, but later entries on the page are lost.
        try{
            JsonArray collectionArray = jsonObject.getAsJsonArray("collection");

            for(JsonElement collection : collectionArray){

                JsonObject collectionObj = collection.getAsJsonObject();

                fullname = collectionObj.getAsJsonPrimitive("full_name").getAsString();
                username = collectionObj.getAsJsonPrimitive("username").getAsString();

                if(fullname != null && fullname.length() > 0) {
                    artistName = fullname;
                }else{
                    artistName = username;
                }

                if(artistName != null && artistName.length() > 0){

                    int followers = collectionObj.getAsJsonPrimitive("followers_count").getAsInt();

                    if( collectionObj.getAsJsonPrimitive("plan").getAsString().equalsIgnoreCase("Pro Plus") && followers > 150){
                        newArtists.add(artistName);
                    }else if(followers > 100){
                        newArtists.add(artistName);
                    }
                }
            }

        }catch (Exception e){
            Print.exception(e);
        }

        mArtists.addAll(newArtists);

        String nextUrl = null;

        // When next_href is absent, get returns null and the call throws; the catch leaves nextUrl
        // null, so a missing key ends the scan just as a JSON null does.
        try{
            if(!jsonObject.get("next_href").isJsonNull()){
                nextUrl = jsonObject.get("next_href").getAsString();
            }
        }catch (Exception e){
            Print.log(e);
        }

        return nextUrl;
    }


    /**
     * Passing fromMeResponse as true skips connectSoundcloud, for when only the stored details
     * need refreshing.
     */
    public void checkSoundcloudUsername(final String username, final boolean fromMeResponse, final OnTaskCompletedListener onTaskCompletedListener) {

        mApiHelper.isSoundcloudUsernameValid(username, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                int soundcloudUserId;

                try {
                    soundcloudUserId = response.getAsJsonPrimitive("id").getAsInt();

                    // An id of zero or less fails before anything is written to Preferences.
                    if (soundcloudUserId <= 0) {
                        // This is a bad response
                        onTaskCompletedListener.onFailure();
                        return;
                    }

                    Preferences.getInstance().getSyncedAccounts().getSoundcloud().setUserId(soundcloudUserId);

                }catch (Exception e){
                    Print.exception(e);
                    onTaskCompletedListener.onFailure();
                    return;
                }


                // save the avatar url if we can
                try {
                    String avatarUrl = response.getAsJsonPrimitive("avatar_url").getAsString();

                    Print.log(avatarUrl);

                    // Avatar URLs containing "default" are not stored, so any earlier saved avatar
                    // stays.
                    if (avatarUrl != null && !avatarUrl.contains("default")) {
                        Preferences.getInstance().getSyncedAccounts().getSoundcloud().setAvatarUrl(avatarUrl);
                    }

                }catch (Exception e){
                    // The avatar_url field might not be present in the object so ignore the error
                    Print.exception(e);
                }

                Preferences.getInstance().getSyncedAccounts().getSoundcloud().setUsername(username);

                // onSuccess follows as soon as connectSoundcloud is issued; that request's outcome
                // reaches only its own listener, which logs it.
                if(!fromMeResponse) {
                    connectSoundcloud(username);
                }

                onTaskCompletedListener.onSuccess();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskCompletedListener.onFailure();
            }
        });
    }

    public void connectSoundcloud(String username){
        mApiHelper.addSoundcloudAccount(username, new VolleyRequestListener<Me>() {
            @Override
            public void onResponse(Me response) {
                Print.log("Me Response with updated soundcloud username", response.getLastfmUsername());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Error saving me response", error.toString());
            }
        });
    }

    public void disconnectSoundcloud(){
        mApiHelper.disconnectSoundcloudAccount(new VolleyRequestListener<Me>() {
            @Override
            public void onResponse(Me response) {
                Print.log("disconnecting soundcloud");
                Print.log(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("error disconnecting soundcloud");
            }
        });
    }

    /**
     * Replaces the shared mApiHelper, so later calls on this instance, scans included, use the new
     * context. A failure is only logged.
     */
    public void getUpdatedUserInfo(String soundcloudUsername, VolleyContext volleyContext){
        mApiHelper = new ApiHelper(volleyContext);
        checkSoundcloudUsername(soundcloudUsername, true, new OnTaskCompletedListener() {
            @Override
            public void onSuccess() {
                Print.log("Successfully updated the soundcloud info");
            }

            @Override
            public void onFailure() {
                Print.log("Failed to update the soundcloud info, clearing username");
            }
        });
    }
}
