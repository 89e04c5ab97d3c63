/*
 * Checks a Pandora login and fetches the user's bookmarked artists through a chain of asynchronous
 * Volley calls made by ApiHelper. validateEmailAndPassword stores the credentials and requests a
 * partner token. That response gives a partner token, partner id and encrypted sync time, which
 * feed the user login call, and the user token and user id from that call are kept for later
 * calls. getPandoraArtists runs the same chain with its own listener and, on success, requests
 * bookmarks and hands the artist list to the caller. Credentials, tokens, sync time, listeners and
 * the retry count live in instance fields, so an instance handles one sequence at a time and each
 * step relies on earlier steps having filled those fields.
 */
package com.elvavik.util;

import com.android.volley.VolleyError;
import com.elvavik.interfaces.OnGetArtistsListener;
import com.elvavik.interfaces.OnTaskCompletedListener;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyContext;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.Me;
import com.elvavik.object.PandoraArtistsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Pandora API and Account Validation Helper
 */
public class PandoraHelper {

    /**
     * Only checked for null before the partner token request; all network calls go through
     * mApiHelper, which the constructor builds from the same context.
     */
    private VolleyContext mVolleyContext;
    private ApiHelper mApiHelper;

    public static final String PANDORA_PARTNER_DEVICE_MODEL = "android-generic";
    public static final String PANDORA_PARTNER_USERNAME = "android";
    public static final String PANDORA_PARTNER_PASSWORD = "PANDORA_PARTNER_PASSWORD_PLACEHOLDER";
    public static final String PANDORA_ENCRYPT_CIPHER = "PANDORA_ENCRYPT_KEY_PLACEHOLDER";
    /**
     * Key handed to CryptoClass.blowfishDecryptWithKey when decoding the sync time from the
     * partner response.
     */
    public static final String PANDORA_DECRYPT_CIPHER = "PANDORA_DECRYPT_KEY_PLACEHOLDER";
    public static final String PANDORA_LOGIN_TYPE_USER = "user";
    public static final String PANDORA_API_VERSION = "5";

    /**
     * JSON keys: stat, result and code are read at the top level of a response, while the token,
     * id and sync time keys are read from inside the result object.
     */
    public static final String FIELD_NAME_STAT = "stat";
    public static final String FIELD_NAME_RESULT = "result";
    public static final String FIELD_NAME_CODE = "code";
    public static final String FIELD_NAME_PARTNER_ID = "partnerId";
    public static final String FIELD_NAME_ARTISTS = "artists";
    public static final String FIELD_NAME_SYNC_TIME = "syncTime";
    public static final String FIELD_NAME_ARTIST_NAME = "artistName";
    public static final String FIELD_NAME_USER_ID = "userId";
    public static final String FIELD_NAME_PARTNER_AUTH_TOKEN = "partnerAuthToken";
    public static final String FIELD_NAME_USER_AUTH_TOKEN = "userAuthToken";
    public static final String FIELD_NAME_SONGS = "songs";

    /**
     * A stat equal to this value marks a response as an error in isErrorResponse, even when a
     * result is present.
     */
    public static final String FAIL = "fail";

    //request params
    private String mEmail;
    /**
     * Credentials saved by validateEmailAndPassword and sent with the user login request; nothing
     * in this class clears them afterwards.
     */
    private String mPassword;

    //return values from requests
    private String mPartnerAuth;
    /**
     * Set only after a successful partner or user response; the bookmarks call reads mUserAuth,
     * mPartnerId and mUserId, so it must follow a successful user login.
     */
    private String mUserAuth;
    private String mPartnerId;
    private String mUserId;
    /**
     * Clock reading taken when the partner token request is sent, paired with mReturnedSyncTime so
     * calculateSyncTime can advance the server's time by the seconds elapsed since then.
     */
    private long mTimeOfPartnerAuthRequest;
    private long mReturnedSyncTime;

    //retries
    public static final int MAX_RETRIES = 0;
    /**
     * Counts restarts of the sequence; reset to 0 on a Volley error and after a bookmarks response
     * is handled.
     */
    private int mCurrentRetries;

    //listeners
    private OnGetArtistsListener mGetArtistsListener;
    /**
     * Holds the listener from the most recent validateEmailAndPassword call; getPandoraArtists
     * installs its own wrapper here, so a later direct validation replaces that wrapper.
     */
    private OnTaskCompletedListener mAccountListener;

    public PandoraHelper(VolleyContext context) {
        mApiHelper = new ApiHelper(context);
        mVolleyContext = context;
    }

    /* MAIN PUBLIC METHODS ================================================================================================= */

    /**
     * Checks if a pandora account is valid
     */
    public void validateEmailAndPassword(String username, String password, OnTaskCompletedListener listener) {
        // Stored before the request starts because the parse methods and error handlers report
        // back through these fields, not through parameters.
        mAccountListener = listener;
        mEmail = username;
        mPassword = password;
        getPartnerAuthToken();
    }

    /**
     * Gets the list of bookmarked pandora artists
     */
    public void getPandoraArtists(String username, String password, OnGetArtistsListener listener) {
        // Kept in a field so the bookmarks parser and error handler, which run later in separate
        // callbacks, can reach the caller.
        mGetArtistsListener = listener;
        //First check to see if account details are valid
        validateEmailAndPassword(username, password, new OnTaskCompletedListener() {
            // This wrapper becomes mAccountListener, so a successful user login, including one
            // reached through a retry, goes straight on to the bookmarks request.
            @Override
            public void onSuccess() {
                //If it is woot, get bookmarks
                getUserBookmakers();
            }

            @Override
            public void onFailure() {
                //error callback
                if(mGetArtistsListener != null) {
                    mGetArtistsListener.onFailure();
                }
            }
        });
    }

    /* MAIN REQUEST SEQUENCE ================================================================================================= */
    /**
     * Get partner auth token from pandora before partner login (uses partner id and partner auth token)
     */
    public void getPartnerAuthToken() {
        // If either is null nothing is sent and no listener is ever called.
        if (mVolleyContext != null && mApiHelper != null) {
            // Recorded before sending, so the elapsed time in calculateSyncTime also includes this
            // request's round trip.
            mTimeOfPartnerAuthRequest = System.currentTimeMillis();
            mApiHelper.getPandoraPartnerAuthToken(new VolleyRequestListener<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    Print.log("Pandora partner api response", response);
                    parsePartnerLoginResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Print.log("Pandora partner api error", error);
                    // A null response sends this down the Volley-error branch, which resets
                    // retries and reports failure without retrying.
                    onAccountValidationError(null, error);
                }
            });
        }
    }

    /**
     * Parse response of partner login api call
     */
    private void parsePartnerLoginResponse(JsonObject response) {
        if (!isErrorResponse(response)) {
            String encryptedSyncTime = null;
            String partnerAuthToken = null;
            String partnerId = null;
            // Each lookup can throw if result or a key is missing; the catch leaves the remaining
            // values null, which the check below turns into a failure.
            try {
                partnerAuthToken = response.getAsJsonObject(FIELD_NAME_RESULT).get
                        (FIELD_NAME_PARTNER_AUTH_TOKEN).getAsString();
                encryptedSyncTime = response.getAsJsonObject(FIELD_NAME_RESULT).get(FIELD_NAME_SYNC_TIME).getAsString();
                partnerId = response.getAsJsonObject(FIELD_NAME_RESULT).get(FIELD_NAME_PARTNER_ID).getAsString();
            } catch (Exception e) {
                Print.log("Error parsing Pandora partner login");
                Print.exception(e);
            }
            // With a null or undecryptable input decryptSyncTime returns null, parseLong then
            // throws, and syncTime stays 0, which also counts as failure.
            String decryptedSyncTime = decryptSyncTime(encryptedSyncTime);
            long syncTime = 0;
            try {
                syncTime = Long.parseLong(decryptedSyncTime);
            } catch (Exception e) {
                Print.exception(e);
            }
            // Failure here goes straight to mAccountListener without consulting shouldRetry,
            // because the response itself was not marked as an error.
            if (syncTime <= 0 || partnerAuthToken == null || partnerId == null) {
                if (mAccountListener != null) {
                    mAccountListener.onFailure();
                }
            } else {
                mReturnedSyncTime = Long.parseLong(decryptedSyncTime);
                mPartnerAuth = partnerAuthToken;
                mPartnerId = partnerId;
                // The partner fields must be stored before this call because getUserInfo reads
                // them from the instance.
                getUserInfo();
            }
        } else {
            onAccountValidationError(response, null);
        }
    }

    /**
     * Get user auth token from pandora (uses username and password)
     */
    public void getUserInfo() {
        // Computed at send time from the stored sync time; for example a returned value of 5,000
        // with 7,500 ms elapsed since the partner request gives 5,007.
        long syncTime = calculateSyncTime();
        mApiHelper.getPandoraUserInfo(mEmail, mPassword, mPartnerAuth, mPartnerId, syncTime, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Print.log("Pandora user api response", response);
                parsePandoraUserResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Pandora user api error", error);
                onAccountValidationError(null, error);
            }
        });
    }

    /**
     * Parse response from pandora user info api call
     */
    private void parsePandoraUserResponse(JsonObject response) {
        if (!isErrorResponse(response)) {
            // Runs as soon as the response is not an error, before the token fields are checked;
            // its outcome is only logged, so it does not affect the listener calls below.
            connectPandora(mEmail); //with given email, connect pandora
            String userAuthToken = null;
            String userId = null;
            try {
                userAuthToken = response.getAsJsonObject(FIELD_NAME_RESULT).get(FIELD_NAME_USER_AUTH_TOKEN).getAsString();
                userId = response.getAsJsonObject(FIELD_NAME_RESULT).get(FIELD_NAME_USER_ID).getAsString();
            } catch (Exception e) {
                Print.log("Error parsing Pandora user login");
                Print.exception(e);
            }
            // As in the partner step, missing fields report failure directly without a retry
            // check.
            if (userAuthToken == null || userId == null) {
                if (mAccountListener != null) {
                    mAccountListener.onFailure();
                }
            } else {
                mUserAuth = userAuthToken;
                mUserId = userId;
                // Tokens are stored even when no listener is set; the sequence then simply stops
                // here.
                if(mAccountListener != null) {
                    Print.log("Success getting user info after " + mCurrentRetries + " retries");
                    mAccountListener.onSuccess();
                }
            }
        } else {
            onAccountValidationError(response, null);
        }
    }

    /* BOOKMARKS ================================================================================================= */

    private void getUserBookmakers() {
        // Sends the user token from the last login and a freshly computed sync time; the partner
        // auth token is not passed on this call.
        mApiHelper.getPandoraBookmarks(mUserAuth, mPartnerId, mUserId, calculateSyncTime(), new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Print.log("pandora get user bookmarks response", response);
                parsePandoraBookmarksResponse(response);
                Print.log(" ");
                Print.log((" "));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the account calls, a Volley error ends in onFailure with no retry.
                onGetBookmarksError(null, error);
                Print.log(" ");
                Print.log((" "));
            }
        });
    }

    /**
     * Parse response from pandora bookmarks api call
     */
    private void parsePandoraBookmarksResponse(JsonObject response) {
        if (!isErrorResponse(response)) {
            // Gson maps the result object onto PandoraArtistsResponse; any mapping error is caught
            // and leaves bookmarks null.
            Gson gson = new Gson();
            ArrayList<String> bookmarks = null;
            try {
                PandoraArtistsResponse pandoraResponse = gson.fromJson(response.getAsJsonObject
                        (FIELD_NAME_RESULT), PandoraArtistsResponse.class);
                bookmarks = pandoraResponse.getArtists();
                Print.log(" ", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! pandora bookmark args !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                Print.log("pandora got bookmarked artists", bookmarks);
                Print.log("Success getting bookmarks after " + mCurrentRetries + " retries");
            } catch (Exception e) {
                Print.exception(e);
            }
            // A null list, from a caught exception or from getArtists, is reported as failure; an
            // empty non-null list counts as success.
            if(mGetArtistsListener != null) {
                if(bookmarks != null) {
                    mGetArtistsListener.onSuccess(bookmarks);
                } else {
                    mGetArtistsListener.onFailure();
                }
            }
            // Reset after handling whether the listener saw success or failure, so the next
            // sequence starts with a fresh count.
            mCurrentRetries = 0;
        } else {
            onGetBookmarksError(response, null);
        }
    }

    /**
     * Determine if another request should be made
     * @param response has error codes in response
     * @return boolean
     */
    private boolean shouldRetry(JsonObject response) {
        // A missing or non-numeric code throws and is caught, giving false, so such responses fail
        // without a retry.
        try {
            int errorCode = response.get(FIELD_NAME_CODE).getAsInt();
            Print.log("Pandora Error Code Message args", getErrorMessage(errorCode));
            // Only code 1001, which getErrorMessage names INVALID_AUTH_TOKEN, qualifies, and only
            // while mCurrentRetries is below MAX_RETRIES.
            if (errorCode == 1001 && mCurrentRetries < MAX_RETRIES) {
                return true;
            }
        } catch (Exception e) {
            Print.log("Error parsing pandora error code message");
        }
        return false;
    }

    /**
     * Counts the retry and restarts the request sequence from the partner auth token.
     */
    private void retry() {
        // The count rises before the new request so shouldRetry sees it on the next failure; the
        // chain restarts from the partner token even for bookmark errors, and the stored listeners
        // carry the outcome back to the same caller.
        mCurrentRetries += 1;
        getPartnerAuthToken();
    }

    /**
     * A response counts as failed when stat equals fail or when no result key exists, so a
     * response with neither key is also an error.
     */
    private boolean isErrorResponse(JsonObject response) {
        return (response.has(FIELD_NAME_STAT) && response.get(FIELD_NAME_STAT).getAsString().equals
                (FAIL)) || !response.has(FIELD_NAME_RESULT);
    }

    /**
     * A response carries an API error and may lead to a retry, while a VolleyError always ends the
     * sequence with onFailure; if both are null nothing happens.
     */
    private void onAccountValidationError(JsonObject response, VolleyError error) {
        if (response != null) {
            Print.log("Pandora partner error", response);
            if (!shouldRetry(response)) {
                if (mAccountListener != null) {
                    mAccountListener.onFailure();
                }
            } else {
                retry();
            }
        } else if (error != null) {
            Print.log("Pandora partner volley error", error);
            // Reset so a later sequence starts counting from zero.
            mCurrentRetries = 0;
            if (mAccountListener != null) {
                mAccountListener.onFailure();
            }
        }
    }

    /* BOOKMARKS ================================================================================================= */

    private void onGetBookmarksError(JsonObject response, VolleyError error) {
        // Same rules as onAccountValidationError, but failures go to the bookmarks listener.
        if (response != null) {
            Print.log("Pandora partner error", response);
            if (!shouldRetry(response)) {
                if(mGetArtistsListener != null) {
                    mGetArtistsListener.onFailure();
                }
            } else {
                retry();
            }
        } else if (error != null) {
            Print.log("Pandora partner volley error", error);
            mCurrentRetries = 0;
            if(mGetArtistsListener != null) {
                mGetArtistsListener.onFailure();
            }
        }
    }

    /* ACCOUNT MANAGEMENT ================================================================================================= */

    /**
     * Connect current user with pandora account
     */
    public void connectPandora(String username) {
        // Both outcomes are only logged; nothing reports back to a listener.
        mApiHelper.addPandoraAccount(username, new VolleyRequestListener<Me>() {
            @Override
            public void onResponse(Me response) {
                Print.log("Me Response with updated pandora username", response.getPandoraUsername());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Error saving me response", error.toString());
            }
        });
    }

    /**
     * Disconnect current user from pandora
     */
    public void disconnectPandora() {
        // As with connectPandora, the outcome is only logged and no caller is notified.
        mApiHelper.disconnectPandoraAccount(new VolleyRequestListener<Me>() {
            @Override
            public void onResponse(Me response) {
                Print.log("disconnecting pandora");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("error disconnecting pandora");
            }
        });
    }

    /* HELPER METHODS ================================================================================================= */

    private long calculateSyncTime() {
        //to figure out how much time has elapsed, using the current time compute from when we got the token
        long elapsedTime = System.currentTimeMillis() - mTimeOfPartnerAuthRequest;
        // Integer division drops partial seconds, so 7,999 ms elapsed adds 7.
        long syncTime = mReturnedSyncTime + (elapsedTime / 1000);
        return syncTime;
    }

    /**
     * Helper method to decrypt the sync key with pandora decrypt cipher
     */
    private String decryptSyncTime(String encryptedSyncTime) {
        String returnVal = null;
        try {
            byte[] decrypted = CryptoClass.blowfishDecryptWithKey(encryptedSyncTime, PANDORA_DECRYPT_CIPHER, true);
            // Decodes the bytes as UTF-8 and drops the first four characters; a result shorter
            // than four throws and is caught, returning null.
            returnVal = new String(decrypted, "UTF-8").substring(4);
            Print.log("pandora synctime", returnVal);
        } catch (Exception e) {
            Print.log("Pandora error getting sync time");
            Print.exception(e);
        }
        // Null here makes parsePartnerLoginResponse treat the sync time as 0 and fail.
        return returnVal;
    }

    /**
     * Return error message from given error code
     * @return string of message
     */
    private static String getErrorMessage(int errorCode) {
        // Called only to label the code logged in shouldRetry; any code not listed maps to the
        // generic unknown message.
        switch (errorCode) {
            case 0:
                return "INTERNAL";
            case 1:
                return "MAINTENANCE_MODE";
            case 2:
                return "URL_PARAM_MISSING_METHOD";
            case 3:
                return "URL_PARAM_MISSING_AUTH_TOKEN";
            case 4:
                return "URL_PARAM_MISSING_PARTNER_ID";
            case 5:
                return "URL_PARAM_MISSING_USER_ID";
            case 6:
                return "SECURE_PROTOCOL_REQUIRED";
            case 7:
                return "CERTIFICATE_REQUIRED";
            case 8:
                return "PARAMETER_TYPE_MISMATCH";
            case 9:
                return "PARAMETER_MISSING";
            case 10:
                return "PARAMETER_VALUE_INVALID";
            case 11:
                return "API_VERSION_NOT_SUPPORTED";
            case 12:
                return "LICENSING_RESTRICTIONS";
            case 13:
                return "INSUFFICIENT_CONNECTIVITY";
            case 14:
                return "UNKNOWN_METHOD_NAME?";
            case 15:
                return "WRONG_PROTOCOL?";
            case 1000:
                return "READ_ONLY_MODE";
            case 1001:
                return "INVALID_AUTH_TOKEN";
            case 1002:
                return "INVALID_PARTNER_LOGIN";
            case 1003:
                return "LISTENER_NOT_AUTHORIZED";
            case 1004:
                return "USER_NOT_AUTHORIZED";
            case 1005:
                return "MAX_STATIONS_REACHED";
            case 1006:
                return "STATION_DOES_NOT_EXIST";
            case 1007:
                return "COMPLIMENTARY_PERIOD_ALREADY_IN_USE";
            case 1008:
                return "CALL_NOT_ALLOWED";
            case 1009:
                return "DEVICE_NOT_FOUND";
            case 1010:
                return "PARTNER_NOT_AUTHORIZED";
            case 1011:
                return "INVALID_USERNAME";
            case 1012:
                return "INVALID_PASSWORD";
            case 1013:
                return "USERNAME_ALREADY_EXISTS";
            case 1014:
                return "DEVICE_ALREADY_ASSOCIATED_TO_ACCOUNT";
            case 1015:
                return "UPGRADE_DEVICE_MODEL_INVALID";
            case 1018:
                return "EXPLICIT_PIN_INCORRECT";
            case 1020:
                return "EXPLICIT_PIN_MALFORMED";
            case 1023:
                return "DEVICE_MODEL_INVALID";
            case 1024:
                return "ZIP_CODE_INVALID";
            case 1025:
                return "BIRTH_YEAR_INVALID";
            case 1026:
                return "BIRTH_YEAR_TOO_YOUNG";
            case 1027:
                return "INVALID_COUNTRY_CODE";
            case 1034:
                return "DEVICE_DISABLED";
            case 1035:
                return "DAILY_TRIAL_LIMIT_REACHED";
            case 1036:
                return "INVALID_SPONSOR";
            case 1037:
                return "USER_ALREADY_USED_TRIAL";
            default:
                return "UNKNOWN Pandora Api Error";
        }
    }

}
