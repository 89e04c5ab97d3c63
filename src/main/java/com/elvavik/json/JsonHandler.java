/*
 * Wraps a REST backend and one Facebook Graph endpoint: each public method builds a URL, usually
 * carrying the user's facebook_uid and access_token, sends a blocking request through a client
 * from getNewHttpClient, and turns the JSON reply into bean objects through the private handle*
 * methods. The handlers nest, so event parsing calls venue and artist parsing, list replies also
 * read a pages block, and tracked-artist lists follow next_page_url by calling trackedArtistsGet
 * again. Most failures are caught and logged: the method returns null or a User flagged empty, and
 * many also report to the optional OnRequestDone listener. Only doArtistsImport starts its own
 * background task; every other request runs on the calling thread.
 */
package com.elvavik.json;

import android.content.Context;
import android.os.AsyncTask;

import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.ArtistEventsResponse;
import com.elvavik.beans.CloudResponse;
import com.elvavik.beans.Event;
import com.elvavik.beans.EventRsvpResponse;
import com.elvavik.beans.LocalEventResponse;
import com.elvavik.beans.Pages;
import com.elvavik.beans.RsvpEvent;
import com.elvavik.beans.RsvpsResponse;
import com.elvavik.beans.User;
import com.elvavik.beans.Venue;
import com.elvavik.listeners.OnRequestDone;
import com.elvavik.utils.Print;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance can be reused across calls. Its only per-instance state is the listener, and each
 * HttpClient-based request builds a fresh client.
 */
public class JsonHandler {
    /**
     * The value ends in a slash, so paths are appended without a leading one, e.g. "users/" + "42"
     * gives the users/42 resource.
     */
    private static final String BASE_URL = "https://app.elvavik.com/";
    /**
     * Stays null when the no-argument constructor is used. Every error report first checks it for
     * null, except in handleArtistsImport.
     */
    private OnRequestDone onRequestDone;

    /**
     * Use this constructor whenever errors or doArtistsImport results should reach a caller.
     */
    public JsonHandler(OnRequestDone listener) {
        super();
        this.onRequestDone = listener;
    }

    /**
     * Without a listener, error reports are skipped and callers only see null or empty return
     * values.
     */
    public JsonHandler() {
        super();
    }

    /**
     * Builds a DefaultHttpClient with HTTP/1.1 and a UTF-8 content charset. Plain sockets serve
     * port 80, and MySSLSocketFactory serves https on 443.
     */
    public HttpClient getNewHttpClient() {
        DefaultHttpClient client = null;
        try {
            // Loading with null creates an empty key store. It only satisfies the SSLSocketFactory
            // superclass constructor, because the overridden createSocket methods take their
            // sockets from MySSLSocketFactory's own TLS context.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            // This is the verifier that MySSLSocketFactory.createSocket calls on each layered
            // socket, so it decides whether a host name matches the certificate.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager would let one client be shared across threads, although each
            // method here creates its own.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If building the key store, TLS context or factory throws, requests still go out, but
            // through a stock client without the scheme registry and params set above.
            client = new DefaultHttpClient();
        }

        return client;
    }
	
	 //============================================================================
	 // USER METHODS
	 //============================================================================

    public User loginUser(String fbId, String accessToken) {
        // There are three outcomes: a parsed User, a User flagged empty (a server error text,
        // unparseable JSON or no host), or null for any other failure such as an I/O error.
        User user = null;
        String url = BASE_URL + "users/" + fbId;

        // The query carries facebook_uid, access_token and mobile=true, and the values are
        // appended exactly as given.
        url += "?facebook_uid=" + fbId + "&access_token=" + accessToken +"&mobile=true";
        // The logged URL leaves out the query string, so the access token is not written to the
        // log.
        Print.log("User login url: " + BASE_URL + "users/" + fbId);
        try {
            HttpClient client = getNewHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseText = EntityUtils.toString(entity);
            // A body containing "internal server error" in any letter case becomes an empty User
            // and is not parsed. Other error bodies go through handleUser, which turns them into
            // an empty User via handleError.
            if(responseText.toLowerCase().contains("internal server error") || response.equals("")){
                user = new User();
                user.setEmpty(true);
            }else{
                Print.log(response);
                user = handleUser(new JSONObject(responseText));
            }
        } catch(UnknownHostException ex) {
            Print.log(ex);
            // A missing host gives an empty User with the access token field set to the literal
            // "unknown host exception". A caller can tell this case apart from a server rejection
            // by reading getAccessToken.
            user = new User();
            user.setEmpty(true);
            user.setAccessToken("unknown host exception");
        }catch(JSONException e) {
            // A body that is not a JSON object also gives an empty User, but with no marker text.
            user = new User();
            user.setEmpty(true);
        } catch (Exception e) {
            // Other failures only log, and user stays null.
            Print.log("User Login: " + e);
	      }
        return user;
    }

    /**
     * Registers the stored credentials with a JSON POST to users/. On success it copies the
     * server's sharing and notification settings into Preferences. It returns null if credentials
     * are missing, if the server reply is an error, or if anything throws.
     */
    public User createUser(Context context) {
        User user = null;
        String url = BASE_URL + "users/";
        Preferences pref = Preferences.shared();
        String[] fbCredentials = pref.getFbCredentials(context);

        // Both the uid and the token must be present; otherwise no request is sent and null is
        // returned.
        if (fbCredentials[0] != null && fbCredentials[1] != null) {
            Hashtable<String, Object> arg = new Hashtable<String, Object>();
            arg.put("facebook_uid", fbCredentials[0]);
            arg.put("access_token", fbCredentials[1]);
            double[] coords = pref.getLocationCoordinates(context);
            String loc;
            // Coordinates of exactly (0,0) are taken as "no fix", and the stored formatted
            // location text is used instead. Non-zero coordinates 40.7128 and -74.006 format with
            // %g to "40.7128, -74.0060".
            if (coords[0] == 0.0 && coords[1] == 0.0) {
                loc = pref.getLocationFormatted(context);
            } else {
                // Locale.US keeps a dot as the decimal separator on devices whose locale would
                // print a comma.
                loc = String.format(Locale.US, "%g, %g",coords[0], coords[1]);
            }
            if (loc == null) {
                // When neither coordinates nor a formatted location exist, the literal "geo_ip" is
                // sent. A Hashtable would also reject a null value here.
                loc = "geo_ip";
            }
            arg.put("location", loc);
            arg.put("mobile", true);
	          try {
                // The Hashtable's Boolean value for mobile becomes a JSON true, not the string
                // "true".
                JSONObject userParams = new JSONObject(arg);

                HttpPost httppost = new HttpPost(url);
                String putBody = userParams.toString();

                httppost.setEntity(new StringEntity(putBody));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json; charset=UTF-8");
                String responseText = EntityUtils.toString(getNewHttpClient().execute(httppost).getEntity());
                Print.log(responseText);
                user = handleUser(new JSONObject(responseText));
                // An error reply parses to an empty User. Returning null here stops those
                // placeholder values from overwriting the saved preferences below.
                if (user.isEmpty()) {
                    return null;
                }
                // The server's values replace the locally saved Last.fm name, Pandora name and
                // sharing flags.
                pref.saveLastFmName(context, user.getLastfmUsername());
                pref.savePandoraName(context, user.getPandoraUsername());
                pref.saveShareRsvps(context, user.getShareRsvps());
                pref.saveShareTrackedArtists(context, user.getShareTrackedArtists());
                // The notification flags are saved only when handleUser found a notifications
                // block. Otherwise the device keeps its current reminder settings.
                if (user.getMobileHandled()) {
                    pref.saveMobileRsvpsReminder(context, user.getMobileRsvpsReminder());
                    pref.saveMobileJustAnnounced(context, user.getMobileJustAnnounced());
                }
            } catch (Exception e) {
                Print.log(e.getClass().getName() + " triggered: " + e.getLocalizedMessage());
                // Any failure, including a missing data block that throws before the checks above,
                // returns null.
                user = null;
	          }
      }
      return user;
    }

    /**
     * Sends a PUT with everything in the query string and no body. It returns the updated User, or
     * null if encoding or the request fails.
     */
    public User updateUserPandoraUserName(String fb_uid,String access_token,String pandora_user_name){
        User user=null;
        String encoded_pandora_user_name;
        try {
            // URLEncoder does form encoding, so "my name" becomes "my+name".
            encoded_pandora_user_name = URLEncoder.encode(pandora_user_name, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return user;
        }
        String url=BASE_URL + "users/"+fb_uid;
        url+=  "?facebook_uid=" + fb_uid;
        url+=  "&access_token=" + access_token;
        url+=  "&pandora_username=" + encoded_pandora_user_name;
        try {
            HttpPut post = new HttpPut(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(responseText);
            // An error reply still returns a non-null User flagged empty, via handleError.
            user = handleUser(new JSONObject(responseText));
        } catch (Exception e) {
            // Unlike updateUserLasfFmUserName, a failure here returns null rather than an empty
            // User.
            Print.log(e);
        }
        return user;
    }

    /**
     * Same request shape as updateUserPandoraUserName but for lastfm_username. Only an encoding
     * failure returns null; request or parse failures return a User flagged empty.
     */
    public User updateUserLasfFmUserName(String fb_uid,String access_token,String last_fm_user_name){
        User user=null;
        String encoded_last_fm_user_name;
        try {
            encoded_last_fm_user_name = URLEncoder.encode(last_fm_user_name, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        String url=BASE_URL + "users/"+fb_uid;
        url+=  "?facebook_uid=" + fb_uid;
        url+=  "&access_token=" + access_token;
        url+=  "&lastfm_username=" + encoded_last_fm_user_name;
        try{
            HttpPut post = new HttpPut(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText=EntityUtils.toString(entity);
            Print.log(responseText);
            user = handleUser(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            // Callers can test isEmpty() for failure instead of checking for null.
            user = new User();
            user.setEmpty(true);
        }
        return user;
    }

    /**
     * Pushes every locally stored setting to the server with a JSON PUT. It then saves back
     * whatever the server returns, exactly as createUser does.
     */
    public User updateUser(Context context) {
        User user = null;
        Preferences pref = Preferences.shared();
        String[] fbCredentials = pref.getFbCredentials(context);
        // Without both credentials no request is sent and null is returned.
        if (fbCredentials[0] == null || fbCredentials[1] == null) {
            return user;
        }
        String url = BASE_URL + "users/" + fbCredentials[0];
        Hashtable<String, Object> arg = new Hashtable<String, Object>();
        arg.put("facebook_uid", fbCredentials[0]);
        arg.put("access_token", fbCredentials[1]);
        double[] coords = pref.getLocationCoordinates(context);
        String loc;
        if (coords[0] == 0.0 && coords[1] == 0.0) {
            loc = pref.getLocationFormatted(context);
        } else {
            loc = String.format(Locale.US, "%g, %g",coords[0], coords[1]);
        }
        // Unlike createUser there is no "geo_ip" fallback; the location key is simply left out
        // when nothing is stored.
        if (loc != null) {
            arg.put("location", loc);
        }
        // Each optional string is added only when non-null, because Hashtable.put throws on null
        // values.
        String lastfmName = Preferences.shared().getLastFmName(context);
        if (lastfmName != null) {
            arg.put("lastfm_username", (lastfmName));
        }
        String pandoraName = Preferences.shared().getPandoraName(context);
        if (pandoraName != null) {
            arg.put("pandora_username", pandoraName);
        }
        String regId = Preferences.shared().getC2DMRegistrationId(context);
        if (regId != null) {
            arg.put("android_registration_id", regId);
        }
        // The four boolean preferences are always sent, so the server receives the local values
        // even when the user never changed them.
        arg.put("publish_rsvp_actions", pref.getShareRsvps(context));
        arg.put("publish_track_actions", pref.getShareTrackedArtists(context));
        arg.put("rsvp_reminder_mobile", pref.getMobileRsvpsReminder(context));
        arg.put("just_announced_mobile", pref.getMobileJustAnnounced(context));
        arg.put("mobile", true);

        try {
            JSONObject userParams = new JSONObject(arg);

            HttpPut httpput = new HttpPut(url);
            String putBody = userParams.toString();
	
            httpput.setEntity(new StringEntity(putBody));
            httpput.setHeader("Accept", "application/json");
            httpput.setHeader("Content-type", "application/json; charset=UTF-8");

            HttpClient client = getNewHttpClient();
            HttpResponse response = client.execute(httpput);
            HttpEntity entity = response.getEntity();

            String responseText = EntityUtils.toString(entity);
            Print.log(responseText);
            user = handleUser(new JSONObject(responseText));
            // An empty (error) User returns null before any preference is overwritten.
            if (user.isEmpty()) {
                return null;
            }
            pref.saveLastFmName(context, user.getLastfmUsername());
            pref.savePandoraName(context, user.getPandoraUsername());
            pref.saveShareRsvps(context, user.getShareRsvps());
            pref.saveShareTrackedArtists(context, user.getShareTrackedArtists());
            if (user.getMobileHandled()) {
                pref.saveMobileRsvpsReminder(context, user.getMobileRsvpsReminder());
                pref.saveMobileJustAnnounced(context, user.getMobileJustAnnounced());
            }
        } catch (Exception e) {
            Print.log(e.getClass().getName() + " triggered: " + e.getLocalizedMessage());
            user = null;
        }
        return user;
    }

    /**
     * Fire-and-forget. It runs on an AsyncTask and reports only through onRequestDone, which the
     * success path calls without a null check, so the handler must have been built with a listener. Like
     * any AsyncTask it should be started from the main thread.
     */
    public void doArtistsImport(final String fb_uid, final String access_token, final JSONArray artists) {
        // The request runs on an AsyncTask background thread through HttpsURLConnection rather
        // than getNewHttpClient, and its outcome reaches the caller only through the listener.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                // The artists array is added after the JSONObject is built so it stays a nested
                // JSON array in the body. trackedArtistsImport instead sends it as a string inside
                // a form field.
                Hashtable<String, Object> arg = new Hashtable<String, Object>();
                arg.put("facebook_uid",fb_uid);
                arg.put("access_token",access_token);
                arg.put("source","itunes");

                try{    
                    JSONObject artistsParams = new JSONObject(arg);	  
                    artistsParams.put("artists",artists);
                    Print.log(artists.toString());
		        
                    // This is the same endpoint that trackedArtistsImport posts to.
                    String mUrl = BASE_URL + "users/"+fb_uid+"/tracked_artists/import";		  
                    URL url2 = new URL(mUrl); 
                    // The cast holds because the URL is https.
                    HttpsURLConnection conn = (HttpsURLConnection) url2.openConnection();
                    conn.setRequestProperty("Content-Type","application/json");
                    // Setting doOutput makes HttpURLConnection send a POST.
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
  	          
                    wr.write(artistsParams.toString());
                    // The flush pushes the JSON body to the server before getInputStream waits for
                    // the reply.
                    wr.flush();
                    // Get the response
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
                    String line;
                    String response="";
                    // readLine drops line breaks, so a multi-line JSON reply is joined into one
                    // line. JSON parsing does not need them.
                    while ((line = rd.readLine()) != null) {
                        response+=line;
                    }
                    Print.log(response);
                    // A non-JSON reply throws here and ends up in the catch below as an error
                    // report.
                    handleArtistsImport(new JSONObject(response));
                }catch (Exception e) {
                    Print.log(e.getClass().getName() + " triggered: " + e.getLocalizedMessage());
                    // Errors are reported only when a listener exists; the task itself always
                    // returns null.
                    if (onRequestDone != null) {
                        onRequestDone.requestError(e.toString());
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Hands the raw import reply to requestSuccess. If that call throws, the message goes to
     * requestError, and an exception thrown from this catch reaches doInBackground's own catch,
     * which logs it.
     */
    private void handleArtistsImport(JSONObject response) {
        //Nothing to do here except mark as done
        try {
	      
            onRequestDone.requestSuccess(response);
        } catch (Exception e) {
            //something went wrong
            onRequestDone.requestError(e.getMessage());
        }
    }

    /**
     * Copies the reply's data object into a User. Every field read outside the inner try is
     * required: a missing key, a wrong type or an unparsable coordinate sends the whole reply to
     * handleError.
     */
    private User handleUser(JSONObject jObject) {
        Print.log(jObject);
        User user;
        JSONObject data;
        JSONObject location;
        try {
            data = jObject.getJSONObject("data");
            user = new User();
            user.setEmpty(false);
            // getString throws when a key is absent, which is why a reply without these keys
            // counts as an error.
            user.setFacebookUid(data.getString("facebook_uid"));
            user.setEmail(data.getString("email"));
            user.setLastfmUsername(data.getString("lastfm_username"));
            user.setPandoraUsername(data.getString("pandora_username"));
            user.setTwitterUsername(data.getString("twitter_username"));

            location = data.getJSONObject("location");
            user.setRegion(location.getString("region"));
            // Reading coordinates as strings and parsing them accepts both numeric and quoted
            // values. NumberFormatException is caught by the outer catch.
            user.setLongitude(Double.parseDouble(location.getString("longitude")));
            user.setLatitude(Double.parseDouble(location.getString("latitude")));
            user.setCountry(location.getString("country"));
            user.setCity(location.getString("city"));
            JSONObject sharing = data.getJSONObject("sharing");
            user.setShareRsvps(sharing.getBoolean("publish_rsvp_actions"));
            user.setShareTrackedArtists(sharing.getBoolean("publish_track_actions"));
            // The notifications block is optional. Its own try lets a reply without it still
            // produce a full User.
            try {
                JSONObject notifications = data.getJSONObject("notifications");
                user.setMobileRsvpsReminder(notifications.getBoolean("rsvp_reminder_mobile"));
                user.setMobileJustAnnounced(notifications.getBoolean("just_announced_mobile"));
                user.setMobileHandled(true);
            } catch (JSONException e) {
                // If we failed here we simply wish to preserve the original settings
                Print.log("No notifications settings in server response");
                // mobileHandled false tells createUser and updateUser to leave the saved reminder
                // flags alone.
                user.setMobileHandled(false);
            }
        } catch (Exception e) {
            // Falls back to parsing the same object as an error reply.
            user = handleError(jObject);
        }
        return user;
    }

    /**
     * Turns an error reply into a User flagged empty, with the first "errors" entry stored in the
     * access token field. For {"errors":["Invalid token"]}, getAccessToken() returns "Invalid
     * token".
     */
    private User handleError(JSONObject jObject) {
        User user = null;
        try {
            user = new User();
            user.setEmpty(true);
            // The User is created before this line, so a reply without an errors array still
            // returns the empty User, just with no message.
            user.setAccessToken(jObject.getJSONArray("errors").getString(0));
        } catch (Exception e) {
        }
            return user;
    }

    //============================================================================
    // ARTIST METHODS
    //============================================================================

    public ArrayList<Artist> trackedArtistsGet(String url){
        // Takes a complete URL, as trackedArtistsGet receives from a pages next_page_url.
        // handleTrackedArtistsGet calls it recursively for each further page.
        ArrayList<Artist> array_artist = null;
        try {
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            // The list includes every later page too, or is null if any page fails.
            array_artist=handleTrackedArtistsGet(new JSONObject(responseText));

        } catch (Exception e) {
            // On failure the result is null, and the listener, if any, gets the exception text.
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return array_artist;
    }

    public ArrayList<Artist> trackedArtistsGet(String fb_uid, String access_token) {
        // Builds the first-page URL for the user's tracked artists. Later pages are fetched by
        // handleTrackedArtistsGet.
        ArrayList<Artist> array_artist=null;
        String url;
        url=BASE_URL+"users/"+fb_uid+"/tracked_artists";
        url+="?facebook_uid=" + fb_uid + "&access_token="+ access_token;
        try {
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();            

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            array_artist=handleTrackedArtistsGet(new JSONObject(responseText));

        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return array_artist;
    }

    /**
     * Adds one artist with a form-encoded POST and returns the Artist from the reply's data
     * object. It returns null on any failure, without calling the listener.
     */
    public Artist trackedArtistsAdd(String fb_uid, String access_token, String artist) {
        Artist added_artist=null;

        String url;
        url=BASE_URL+"users/"+fb_uid+"/tracked_artists";

        try {
            HttpPost post = new HttpPost(url);

            HttpClient client = getNewHttpClient();
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            // This pair is sent as a form field, not an HTTP header. UrlEncodedFormEntity sets the
            // real Content-Type header itself.
            nameValuePairs.add(new BasicNameValuePair("content-type", "application/x-www-form-urlencoded"));
            nameValuePairs.add(new BasicNameValuePair("facebook_uid", fb_uid));
            nameValuePairs.add(new BasicNameValuePair("access_token", access_token));
            nameValuePairs.add(new BasicNameValuePair("artist", artist));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(responseText);
            Print.log("Added artist to BIT db");
            added_artist=handleTrackedArtistsAdd(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
        }
        return added_artist;
    }

    /**
     * HttpDelete cannot carry a body, so all parameters travel in the query string. The artist
     * name is encoded there.
     */
    public Artist trackedArtistsRemove(String fb_uid, String access_token, String artist) {
        Artist removed_artist=null;
        String url;
        String encoded_artist;
        try {
            encoded_artist = URLEncoder.encode(artist, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return removed_artist;
        }
        try {
            url=BASE_URL+"users/" + fb_uid + "/tracked_artists";
            url+=  "?facebook_uid=" + fb_uid;
            url+=  "&access_token=" + access_token;
            url+=  "&artist=" + encoded_artist;
        HttpDelete post = new HttpDelete(url);

        HttpClient client = getNewHttpClient();

        HttpResponse response = client.execute(post);
        HttpEntity entity = response.getEntity();

        String responseText=EntityUtils.toString(entity);
            Print.log(responseText);
            Print.log("Removed artist from BIT db");
            // Returns the Artist echoed in the reply's data object, or null if it is missing.
            removed_artist=handleTrackedArtistsRemove(new JSONObject(responseText));

        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return removed_artist;
    }	
	
    public Artist searchArtistOnline(String fb_uid,String access_token,String artist){
        // Looks up one artist by name and parses the reply's data object directly with
        // handleArtist. It returns null on any failure, without calling the listener.
        Artist artistFound=null;
        String url;
        String encoded_artist;
        try {
            encoded_artist = URLEncoder.encode(artist, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        url=BASE_URL +"/artists/search";
        url+=  "?facebook_uid=" + fb_uid;
        url+=  "&access_token=" + access_token;
        url+=  "&artist=" + encoded_artist;
        

        try {
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            Print.log(responseText);
            // A reply without a data object throws here and ends as null.
            artistFound=handleArtist(new JSONObject(responseText).getJSONObject("data"));

        } catch (Exception e) {
            Print.log(e);
        }
        return artistFound;
    }
	/**
	 * A blocking, form-encoded variant of doArtistsImport. It returns the HTTP status code, e.g.
	 * 200, or 0 if the request failed before any response arrived; the body is only logged.
	 */
	public int trackedArtistsImport(String fb_uid,String access_token,JSONArray params){
        String mUrl = BASE_URL + "users/"+fb_uid+"/tracked_artists/import";		  
		int responseCode=0;   
		
        try {
            HttpClient httpClient = getNewHttpClient();
            HttpPost httpPost = new HttpPost(mUrl);
            
            List<NameValuePair> nameValuePairs; 
            nameValuePairs = new ArrayList<NameValuePair>();     
                   
            // As in trackedArtistsAdd, this is a form field, not a header; the entity sets the
            // form content type itself.
            nameValuePairs.add(new BasicNameValuePair("Content-Type", "application/json;charset=UTF-8"));             
            nameValuePairs.add(new BasicNameValuePair("facebook_uid",fb_uid));
            nameValuePairs.add(new BasicNameValuePair("access_token",access_token));
            nameValuePairs.add(new BasicNameValuePair("source","itunes"));
            			
            // The artists array is sent as its JSON text, e.g. ["A","B"], inside one form value.
            nameValuePairs.add(new BasicNameValuePair("artists",params.toString()));
          
            // The explicit UTF-8 keeps non-Latin artist names intact in the encoded form.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            // The status is read first, so a failure while reading the body still leaves the code
            // to return.
            responseCode = response.getStatusLine().getStatusCode();
            
            HttpEntity entity = response.getEntity();
            String responseText = EntityUtils.toString(entity);
            Print.log(responseText);
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return responseCode;       
	}
	
	 //============================================================================
	 // USERS RSVPS METHODS
	 //============================================================================
	
	 public RsvpsResponse userRSVPsGet(String url){
      Print.log("userRSVPsGet(String url)");
        // Fetches the page at a complete URL, such as a next_page_url from an earlier
        // RsvpsResponse, and parses it like the first page.
        RsvpsResponse rsvps=null;
        try {
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            rsvps=handleRSVPsGet(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return rsvps;
    }
    public RsvpsResponse userRSVPsGet(String fb_uid, String access_token) {
        // Builds the first page of the user's RSVPs. A parse failure in handleRSVPsGet returns
        // null without calling the listener.
        RsvpsResponse rsvps=null;
        String url;
        url=BASE_URL+"users/"+fb_uid+"/rsvps";
        url+="?facebook_uid=" + fb_uid + "&access_token="+ access_token;
        try {
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            rsvps=handleRSVPsGet(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return rsvps;
    }	
	public CloudResponse userCloudGet(String fb_uid, String access_token){      
        // Returns the user's cloud (per-artist scores and events plus RSVPs), or null on any
        // failure.
        String url= BASE_URL +"users/"+fb_uid+"/cloud";
        url+="?facebook_uid=" + fb_uid + "&access_token="+ access_token;

        try {
            HttpGet post = new HttpGet(url);
          
            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            // handleCloudGet can itself return null on a malformed reply, and that null is
            // returned as is.
            return handleCloudGet(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }catch (OutOfMemoryError e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return null;
    }
	
	//============================================================================
	 // EVENT METHODS
	 //============================================================================

	public EventRsvpResponse eventsRSVP(String fb_uid, String access_token, String event_id, String status, String artist, boolean wall_post, String post_message) {
        // Posts an RSVP and returns the event, status and optional Facebook post id from the
        // reply. It returns null on any failure, without calling the listener.
        EventRsvpResponse rsvp= null;
        String url;
        url = BASE_URL +"events/"+event_id+"/rsvp";

        try {
            HttpPost post = new HttpPost(url);
            HttpClient client = getNewHttpClient();
            UrlEncodedFormEntity urlEncodedEntity;
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            // Sent as a form field, not a header; the request body is form-encoded regardless.
            nameValuePairs.add(new BasicNameValuePair("content-type", "application/json"));
            nameValuePairs.add(new BasicNameValuePair("facebook_uid", fb_uid));
            nameValuePairs.add(new BasicNameValuePair("access_token", access_token));
            nameValuePairs.add(new BasicNameValuePair("event_id", event_id));
            nameValuePairs.add(new BasicNameValuePair("status", status));
            nameValuePairs.add(new BasicNameValuePair("artist", artist));
            // A message is sent only together with wall_post=true; a message passed with wall_post
            // false is dropped.
            if (wall_post) {
                nameValuePairs.add(new BasicNameValuePair("wall_post", "true"));
                if (post_message != null) {
                    nameValuePairs.add(new BasicNameValuePair("message", post_message));
                }
            }
            urlEncodedEntity = new UrlEncodedFormEntity(nameValuePairs);
            Print.log(urlEncodedEntity.toString());
            post.setEntity(urlEncodedEntity);

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(responseText);
            // handleEventRsvp returns null if data, event or status is missing.
            rsvp=handleEventRsvp(new JSONObject(responseText));

        } catch (Exception e) {
            Print.log(e);
        }
        return rsvp;

    }
	
	public String eventShare(String fb_uid, String access_token, String event_id, String artist, String message) {
        // Asks the server to share an event and returns the resulting facebook_post_id. It returns
        // null when the request fails or the reply lacks data.facebook_post_id.
        String fb_post_id = null;
        String url;
        url = BASE_URL +"events/" + event_id + "/share";

        try {
            HttpPost post = new HttpPost(url);
            HttpClient client = getNewHttpClient();
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("content-type", "application/json"));
            nameValuePairs.add(new BasicNameValuePair("facebook_uid", fb_uid));
            nameValuePairs.add(new BasicNameValuePair("access_token", access_token));
            nameValuePairs.add(new BasicNameValuePair("event_id", event_id));
            nameValuePairs.add(new BasicNameValuePair("artist", artist));
            if (message != null) {
                nameValuePairs.add(new BasicNameValuePair("message", message));
            }
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(responseText);
            JSONObject jObject = new JSONObject(responseText);
            fb_post_id = jObject.getJSONObject("data").getString("facebook_post_id");
        } catch (Exception e) {
            Print.log(e);
        }
        return fb_post_id;
    }

    public LocalEventResponse eventsGetLocal(String page_url){
        // Fetches a page of local events at a complete URL, e.g. a pages next_page_url.
        LocalEventResponse localEvents=null;

        try {
		
            HttpGet post = new HttpGet(page_url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            localEvents=handleEventsGetLocal(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return localEvents;
    }
	
	public LocalEventResponse eventsGetLocal(User user, int radius){	       
        // Builds the first page of local events from the User's uid, token and coordinates.
        // Latitude 40.7128 and longitude -74.006 give location=40.7128,-74.006 through Double's
        // string form.
        LocalEventResponse localEvents=null;
        String url;
       url=BASE_URL +"events/local";
        url+="?facebook_uid=" + user.getFacebookUid() + "&access_token="+ user.getAccessToken();
		url+="&location="+user.getLatitude()+","+user.getLongitude();
        try {
		
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            localEvents=handleEventsGetLocal(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return localEvents;
    }
		
	public ArtistEventsResponse artistGetEvents(String url){
        // Fetches artist events at a complete URL, such as an Artist's events_url.
        ArtistEventsResponse artistEvents=null;
        try {
		
            HttpGet post = new HttpGet(url);

            HttpClient client = getNewHttpClient();

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            artistEvents=handleArtistGetEvents(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return artistEvents;
    }
	
	public ArtistEventsResponse artistGetEvents(String fb_uid, String access_token, String artist){
        ArtistEventsResponse artistEvents=null;
        String url, encoded_artist;
        try {
              // After "*", "/" and "?" are replaced with escapes, URLEncoder encodes their "%"
              // again, and "+" is turned into %20. So "A/B" becomes A%252FB and "Foo Bar" becomes
              // Foo%20Bar.
              encoded_artist = URLEncoder.encode(artist.replace("*", "%2A").replace("/", "%2F").replace("?", "%3F"), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e1) {
              e1.printStackTrace();
              return artistEvents;
        }
        // The same encoded name is used both in the path and as the artist query value.
        url=BASE_URL +"artists/"+encoded_artist+"/events";
        url+=  "?facebook_uid=" + fb_uid;
        url+=  "&access_token=" + access_token;
        url+=  "&artist=" + encoded_artist;

        try {
		
            HttpGet post = new HttpGet(url);
            HttpClient client = getNewHttpClient();
			
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            String responseText= EntityUtils.toString(entity);
            Print.log(response);
            artistEvents=handleArtistGetEvents(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
        }
        return artistEvents;
    }

    public Artist artistsSearch(String fb_uid, String access_token, String term) {
        // Like searchArtistOnline, but it parses through handleArtistSearch and reports failures
        // to the listener.
        Artist artist;
        String encoded_artist = null;
        try {
            encoded_artist = URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            Print.log(e1);
        }
        String url = BASE_URL + "artists/search?facebook_uid=" + fb_uid + "&access_token=" + access_token
                + "&artist=" + encoded_artist;

        try {
            HttpGet post = new HttpGet(url);
            HttpClient client = getNewHttpClient();
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            String responseText = EntityUtils.toString(entity);
            Print.log(response);
            // Returns null when the reply has no data object or the artist lacks a required field.
            artist = handleArtistSearch(new JSONObject(responseText));
        } catch (Exception e) {
            Print.log(e);
            if (onRequestDone != null) {
                onRequestDone.requestError(e.toString());
            }
            artist = null;
        }
        return artist;
    }

    //================================================================================
    // PRIVATE - handlers
    //================================================================================

	private LocalEventResponse handleEventsGetLocal(JSONObject jsonObject){
        Print.log(jsonObject);
        // Needs pages, data.rsvps and data.events; if any is missing, the whole response is null.
        // A single entry that fails to parse is added as null rather than skipped.
        LocalEventResponse localEvents=null;	
        JSONObject pages_json=null;
        Pages pages= new Pages();
        JSONObject data;

        try {
              pages_json=jsonObject.getJSONObject("pages");

              // handlePages returns null instead of throwing, so a bad pages block still yields a
              // response, one with null pages.
              pages=handlePages(pages_json);

              data=jsonObject.getJSONObject("data");

              ArrayList<RsvpEvent> array_rsvps= new ArrayList <RsvpEvent>();
              JSONArray rsvps;
              RsvpEvent rsvpEvent=new RsvpEvent();
              JSONObject holder;
              // RSVP EVENTS
              rsvps=data.getJSONArray("rsvps");
              for(int i=0;i<rsvps.length();i++){
                  holder=rsvps.getJSONObject(i);
                  // handleRsvpEvent returns null on a bad entry, and that null goes into the list.
                  rsvpEvent=handleRsvpEvent(holder);
                  array_rsvps.add(rsvpEvent);
              }



              ArrayList<Event> array_events= new ArrayList <Event>();
              JSONArray events;
              Event event=new Event();

              // EVENTS
              events=data.getJSONArray("events");
              for(int i=0;i<events.length();i++){
                  holder=events.getJSONObject(i);
                  // Same rule as the RSVP loop: a bad event becomes a null entry.
                  event=handleEvent(holder);
                  array_events.add(event);
              }

              localEvents = new LocalEventResponse();
              localEvents.setPages(pages);
              localEvents.setRsvpEvents(array_rsvps);
              localEvents.setEvents(array_events);
              Print.log(localEvents.toString());

        } catch (Exception e) {
            Print.log(e);
            localEvents=null;
        }
        return localEvents;

    }
    /**
     * Parses one page of tracked artists and recursively fetches the rest, returning all pages
     * concatenated. If any page fails, the result is null.
     */
    private ArrayList<Artist> handleTrackedArtistsGet(JSONObject jsonObject) {
        Print.log(jsonObject);
        ArrayList<Artist> array_artist=new ArrayList<Artist>();
        Artist artist;
        JSONObject pages_json=null;
        JSONArray data;

        Pages pages= new Pages();
        try {
              // pages object
              pages_json=jsonObject.getJSONObject("pages");
              pages=handlePages(pages_json);
              Print.log(pages.toString());


              // data object
              data=jsonObject.getJSONArray("data");
              for(int i=0;i<data.length();i++){
			
                  artist=new Artist();
                  JSONObject holderArtist= data.getJSONObject(i);
                  // handleArtist returns null for an artist missing a field, and that null is kept
                  // in the list.
                  artist=handleArtist(holderArtist);
                  array_artist.add(artist);
              }
              // A JSON null next_page_url comes back from getString as the text "null", which
              // marks the last page. A null pages object throws here and makes the result null.
              if (!pages.getNext_page_url().equals("null")) {
                  Print.log("Next page url is not empty, calling get tracked artists again");
                  // Each further page costs another blocking request, so three pages mean three
                  // nested calls. A failed page returns null, addAll then throws, and the whole
                  // list becomes null.
                  ArrayList<Artist> additional_artists = trackedArtistsGet(pages.getNext_page_url());
                  array_artist.addAll(additional_artists);
              }

        } catch (Exception e) {
            Print.log(e);
            array_artist=null;
        }

        return array_artist;

    }
	
	/**
	 * Unwraps data into an Artist, or returns null when data is missing or incomplete.
	 */
	private Artist handleTrackedArtistsAdd(JSONObject jsonObject){
        Print.log(jsonObject);
        Artist artist = new Artist();
        JSONObject data;
        try {
              // data object
              data=jsonObject.getJSONObject("data");
              artist=handleArtist(data);
        }catch (Exception e) {
            Print.log(e);
            artist=null;
        }
       return artist;

    }
	
	/**
	 * Same unwrapping as handleTrackedArtistsAdd, for the removal reply.
	 */
	private Artist handleTrackedArtistsRemove(JSONObject jsonObject){
        Print.log(jsonObject);
        Artist artist = new Artist();

        JSONObject data;
        try {
              // data object
              data=jsonObject.getJSONObject("data");
              artist=handleArtist(data);
        }catch (Exception e) {
            Print.log(e);
            artist=null
        ;
        }
       return artist;

    }
	
	/**
	 * Same unwrapping, for a search reply.
	 */
	private Artist handleArtistSearch(JSONObject jsonObject) {
        Print.log(jsonObject);
        JSONObject data;
        Artist artist = new Artist();
        try {
            data = jsonObject.getJSONObject("data");
            artist = handleArtist(data);
        } catch (Exception e) {
            Print.log(e);
            artist = null;
        }
        return artist;
    }
	
	/**
	 * Fills two parallel lists, so status i belongs to event i. For
	 * [{"status":"attending","event":{...}}], status 0 is "attending" and event 0 is that event.
	 */
	private RsvpsResponse handleRSVPsGet(JSONObject jsonObject) {
        Print.log(jsonObject);
        Pages pages=new Pages();
        Event event;
        JSONObject pages_json,subHolder,holderEvent;
        JSONArray data;
        ArrayList<Event> array_events = new ArrayList<Event>();
        ArrayList<String> array_status = new ArrayList<String>();
        RsvpsResponse rsvpsResponse = new RsvpsResponse();

        try {
              pages_json = jsonObject.getJSONObject("pages");
              pages = handlePages(pages_json);
              data = jsonObject.getJSONArray("data");
              for (int i = 0; i < data.length(); i++) {
                  subHolder = data.getJSONObject(i);
                  // Status and event are read in the same pass, and a failed event is still added
                  // as null, so both lists keep the same length.
                  array_status.add(subHolder.getString("status"));
                  holderEvent = subHolder.getJSONObject("event");
                  event = new Event();
                  event = handleEvent(holderEvent);
                  array_events.add(event);
              }
              rsvpsResponse.setPages(pages);
              rsvpsResponse.setEvents(array_events);
              rsvpsResponse.setStatus(array_status);
        } catch (Exception e) {
            Print.log(e);
            rsvpsResponse = null;
        }
        return rsvpsResponse;
    }
	
	/**
	 * Needs data.events and data.trackers. Catching only JSONException is enough here because
	 * artistGetEvents catches anything else.
	 */
	private ArtistEventsResponse handleArtistGetEvents(JSONObject jsonObject){
        ArtistEventsResponse artistEvents=null;
        JSONObject data;
        try{
              data=jsonObject.getJSONObject("data");
			
              ArrayList<Event> array_events= new ArrayList <Event>();
              JSONArray events,trackers;
              Event event;
              JSONObject holder;
              // EVENTS
              events=data.getJSONArray("events");
              for(int i=0;i<events.length();i++){
                  event=new Event();
                  holder=events.getJSONObject(i);
                  event=handleEvent(holder);
                  array_events.add(event);
              }
 // EVENTS LISTO
			
			
			
              ArrayList<String> array_trackers= new ArrayList <String>();
              String tracker;
			
              // TRAKCERS
              trackers=data.getJSONArray("trackers");
              for(int i=0;i<trackers.length();i++){
                  tracker= new String();
                  // Each tracker is stored only as its thumb_url string, not as a full object.
                  tracker=trackers.getJSONObject(i).getString("thumb_url");
                  array_trackers.add(tracker);
              }
              // TRAKCERS DONE
              artistEvents = new ArtistEventsResponse();
              artistEvents.setEvents(array_events);
              artistEvents.setTrackers(array_trackers);
        }catch (JSONException e) {
            Print.log(e);
            artistEvents=null;
        }

        return artistEvents;

    }

    /**
     * Returns event and status from the data object, with facebook_post_id left null when the
     * reply has none. A missing event or status makes the whole response null.
     */
    private EventRsvpResponse handleEventRsvp(JSONObject jsonObject) {
        EventRsvpResponse response = null;
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject holderEvent = data.getJSONObject("event");
            Event event = new Event();
            event = handleEvent(holderEvent);
            String status = data.getString("status");
            String fb_post_id = null;
            try {
                // The post id appears only when the RSVP was also posted, so its absence is not an
                // error.
                fb_post_id = data.getString("facebook_post_id");
            } catch (JSONException e) {
                Print.log("No fb_post_id in response: " + e);
            }
            response = new EventRsvpResponse();
            response.setEvent(event);
            response.setStatus(status);
            response.setFbPostId(fb_post_id);
        } catch (JSONException e) {
            Print.log(e);
        }
        return response;
    }

	
	  /**
	   * Builds three lists indexed by artist: scores, names and event lists. For
	   * {"name":"X","score":"0.9","events":[e1,e2]} at index 0, names 0 is "X", scores 0 is "0.9"
	   * and events 0 holds e1 and e2.
	   */
	  private CloudResponse handleCloudGet(JSONObject jsonObject) {
        CloudResponse cloud=null;
        JSONObject data;
        try {

            data = jsonObject.getJSONObject("data");

            JSONArray subHolderArtist = data.getJSONArray("artists");
            ArrayList<String> array_score = new ArrayList<String>();
            ArrayList<String> array_artist_name = new ArrayList<String>();
            ArrayList<ArrayList<Event>> array_artist_events = new ArrayList<ArrayList<Event>>();
            for (int y = 0; y < subHolderArtist.length(); y++) {
                JSONObject holder = subHolderArtist.getJSONObject(y);
                // getString also accepts a numeric score and returns its text form.
                array_score.add(holder.getString("score"));
                array_artist_name.add(holder.getString("name"));

                JSONArray holder_artist_events = holder.getJSONArray("events");
                ArrayList<Event> artist_events = new ArrayList<Event>();
                for (int t = 0; t < holder_artist_events.length(); t++) {
                    JSONObject holder_event = holder_artist_events.getJSONObject(t);
                    artist_events.add(handleEvent(holder_event));
                }
                array_artist_events.add(artist_events);
            }
			
			
			
            JSONArray rsvps;
            RsvpEvent rsvpEvent;
            JSONObject holder;
            ArrayList<RsvpEvent> array_rsvps= new ArrayList <RsvpEvent>();
            // RSVP EVENTS
            rsvps=data.getJSONArray("rsvps");
            for(int i=0;i<rsvps.length();i++){
                rsvpEvent=new RsvpEvent();
                holder=rsvps.getJSONObject(i);
                rsvpEvent=handleRsvpEvent(holder);
                array_rsvps.add(rsvpEvent);
            }
			
            cloud= new CloudResponse();
            cloud.setArtistEvents(array_artist_events);
            cloud.setRsvps(array_rsvps);
            cloud.setArtistNames(array_artist_name);
            cloud.setScores(array_score);
		
        } catch (JSONException e) {
           Print.log(e);
        }

        return cloud;
    }
	
	 /**
	  * All five paging fields are required and kept as strings. Missing any of them returns null,
	  * which callers pass on as null pages.
	  */
	 private Pages handlePages(JSONObject jsonObject){
        Pages pages = new Pages();

        try{
              pages.setNext_page_url(jsonObject.getString("next_page_url"));
              pages.setPrevious_page_url(jsonObject.getString("previous_page_url"));
              pages.setTotal_results(jsonObject.getString("total_results"));
              pages.setResults_per_page(jsonObject.getString("results_per_page"));
              pages.setCurrent_page(jsonObject.getString("current_page"));

        }catch (JSONException e) {
            Print.log(e);
            pages = null;
        }
        return pages;

    }

    /**
     * Needs artist_event_id and status, and returns null if either is missing.
     */
    private RsvpEvent handleRsvpEvent(JSONObject jsonObject){
        RsvpEvent rsvpEvent= new RsvpEvent();

        try{
              rsvpEvent.setArtist_event_id(jsonObject.getString("artist_event_id"));
              rsvpEvent.setStatus(jsonObject.getString("status"));
        }catch (JSONException e) {
            Print.log(e);
            rsvpEvent=null;
        }
        return rsvpEvent;

    }	

    /**
     * Every string field, the venue object and the artists array are required. Missing any of them
     * returns null for the whole event.
     */
    private Event handleEvent(JSONObject jsonObject) {
        Event event = new Event();
        JSONObject subHolderVenue;
        JSONArray subHolderArtist;
        Venue venue;
        try {
              event.setArtist_Event_Id(jsonObject.getString("artist_event_id"));

              event.setDescription(jsonObject.getString("description"));
              event.setFacebook_rsvp_url(jsonObject.getString("facebook_rsvp_url"));

              event.setTitle(jsonObject.getString("title"));
              event.setFormatted_location(jsonObject.getString("formatted_location"));
              event.setTicket_type(jsonObject.getString("ticket_type"));
              event.setTicket_url(jsonObject.getString("ticket_url"));
              event.setFormatted_datetime(jsonObject.getString("formatted_datetime"));
              event.setDatetime(jsonObject.getString("datetime"));
			
              subHolderVenue=jsonObject.getJSONObject("venue");
              venue=new Venue();
              // handleVenue returns null instead of throwing, so an incomplete venue leaves a null
              // venue on an otherwise parsed event.
              venue=handleVenue(subHolderVenue);
              event.setVenue(venue);

              subHolderArtist=jsonObject.getJSONArray("artists");
              ArrayList<Artist> array_artist= new ArrayList <Artist>();
              for(int y=0;y<subHolderArtist.length();y++){
                  Artist artist=new Artist();
                  JSONObject holderArtist= subHolderArtist.getJSONObject(y);
                  // A failed artist is added as null, keeping list positions aligned with the JSON
                  // array.
                  artist=handleArtist(holderArtist);
                  array_artist.add(artist);
              }
              event.setArtist(array_artist);


              event.setId(jsonObject.getString("id"));
              event.setFacebook_event_id(jsonObject.getString("facebook_event_id"));
              event.setOn_sale_datetime(jsonObject.getString("on_sale_datetime"));
              event.setTicket_status(jsonObject.getString("ticket_status"));

        }catch (JSONException e) {
            Print.log(e);
            event=null;
        }
        return event;
    }

    /**
     * Needs all seven keys, and returns null if any is missing. Coordinates are kept as strings.
     */
    private Venue handleVenue(JSONObject jsonObject){
        Venue venue= new Venue();

        try {
              venue.setCountry(jsonObject.getString("country"));
              venue.setName(jsonObject.getString("name"));
              venue.setRegion(jsonObject.getString("region"));
              venue.setLatitude(jsonObject.getString("latitude"));
              venue.setLongitude(jsonObject.getString("longitude"));
              venue.setCity(jsonObject.getString("city"));
              venue.setAddress(jsonObject.getString("address"));
        } catch (JSONException e) {
            Print.log(e);
            venue = null;
        }
      return venue;
    }

	/**
	 * Needs all five keys, and returns null if any is missing. on_tour is stored as text even if
	 * the server sends a boolean.
	 */
	private Artist handleArtist(JSONObject jsonObject){
        Artist artist = new Artist();
        try {
              artist.setImage_url(jsonObject.getString("image_url"));
              artist.setName(jsonObject.getString("name"));
              artist.setThumb_url(jsonObject.getString("thumb_url"));
              artist.setOn_tour(jsonObject.getString("on_tour"));
              artist.setEvents_url(jsonObject.getString("events_url"));
        } catch (JSONException e) {
            Print.log(e);
            artist = null;
        }

    return artist;

    }


  // FACEBOOK UIDs OF ATTENDEES
  public ArrayList<String> getEventAttendeesFromFb(String fb_event_id, String access_token) {
      // Despite the variable name, the list holds profile picture URLs built from attendee ids,
      // not the ids themselves. It is null on any failure.
      ArrayList<String> fb_uids = null;
      // The first %s takes the Facebook event id and the second the access token.
      final String BASE_ATTENDEES_URL = "https://graph.facebook.com/%s/attending?access_token=%s";
      String url = String.format(BASE_ATTENDEES_URL, fb_event_id, access_token);
      try {
          HttpClient client = getNewHttpClient();
          HttpGet httpGet = new HttpGet(url);
          HttpResponse response = client.execute(httpGet);
          HttpEntity entity = response.getEntity();
          String responseText = EntityUtils.toString(entity);
          Print.log(responseText);
          fb_uids = handleAttendeesFromFb(new JSONObject(responseText));
      } catch (Exception e) {
          Print.log("User Login: " + e);
          if (onRequestDone != null) {
              onRequestDone.requestError(e.toString());
          }
      }
      return fb_uids;
  }

    // Picture URLs of the attendees
  private ArrayList<String> handleAttendeesFromFb (JSONObject jsonObject) {
      // Reads the Graph reply's data array. Each attendee's id fills IMAGE_URL_FORMAT, so id 123
      // gives the 123/picture?size=small URL. A missing data array or id returns null.
      try {
          JSONArray data = jsonObject.getJSONArray("data");

          JSONObject attendee = null;
          ArrayList<String> list = new ArrayList<String>();

          final String IMAGE_URL_FORMAT = "https://graph.facebook.com/%s/picture?size=small";
          // One attendee at a time add them to the list
          for (int i = 0; i < data.length(); i += 1) {
              attendee  = data.getJSONObject(i);
              String attendee_uid = attendee.getString("id");
              String result = String.format(IMAGE_URL_FORMAT, attendee_uid);
              list.add(result);
          }
          return list;
      } catch (JSONException e) {
          Print.log(e);
          return null;
      }
  }

  /**
   * An inner, non-static class, so it can only be created through a JsonHandler instance, as
   * getNewHttpClient does.
   */
  public class MySSLSocketFactory extends SSLSocketFactory {
	    /**
	     * Field initializers run in the constructor, which is why the constructor declares
	     * NoSuchAlgorithmException.
	     */
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    public MySSLSocketFactory(KeyStore truststore)
	            throws NoSuchAlgorithmException, KeyManagementException,
	            KeyStoreException, UnrecoverableKeyException {
	        // The superclass must be built with a trust store even though sockets come from
	        // sslContext.
	        super(truststore);
	        // Default system trust managers validate the server certificate chain
	        sslContext.init(null, null, null);
	    }

	    @Override
	    public Socket createSocket(Socket socket, String host, int port,
	                    boolean autoClose) throws IOException, UnknownHostException {
	        // Layers TLS over an already-connected socket, e.g. one opened through a proxy. host
	        // is the name the verifier checks.
	        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
	                        autoClose);
	        // verify throws an IOException when the certificate does not match host. The socket is
	        // then never returned and the request fails.
	        getHostnameVerifier().verify(host, sslSocket);
	        return sslSocket;
	    }

	    @Override
	    public Socket createSocket() throws IOException {
	        // Returns an unconnected TLS socket from the same context; HttpClient connects it
	        // afterwards.
	        return sslContext.getSocketFactory().createSocket();
	    }
	}
}
