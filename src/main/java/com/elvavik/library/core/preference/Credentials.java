/*
 * Holds one login as an auth method, an id and a token, builds it from login requests or stored
 * preferences, and formats it as an Authorization header value. The stored copy lives in
 * AppPreferences as three keys: getCurrent reads it back, while saveAndReset and clearCredentials
 * write or remove it and then push an old/new pair through a lazily created BehaviorSubject.
 * Observers map that pair to its new value. A separate relay carries the 401 events built by
 * notifyUnauthorized. The constructors set the invalid flag whenever the method, id or token is
 * null, and NONE forces the id and token to null, so EMPTY is always invalid.
 */
package com.elvavik.library.core.preference;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import com.elvavik.library.core.model.OldNew;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.net.gson.GsonEnum;

import java.util.Objects;

import unnamed.Analytics;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import com.jakewharton.rxrelay3.PublishRelay;
import unnamed.ErrorReporter;
import unnamed.ErrorsKt;
import io.reactivex.rxjava3.functions.Function;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;
import unnamed.RxSchedulers;

public class Credentials implements Parcelable {
    public static final String TAG = Credentials.class.getSimpleName();

    /**
     * Set only by the constructors, when the method, id or token is null; toAuthHeader and copy
     * check it before using the fields.
     */
    public boolean invalid;
    public final String id;
    public final AuthMethod authMethod;
    public final String token;

    /**
     * Each constant's json name is what is stored under the auth_method key, written to a Parcel
     * and sent as auth_method in the header.
     */
    public enum AuthMethod implements GsonEnum {
        FACEBOOK("facebook"),
        SPOTIFY("spotify"),
        TWITTER("twitter"),
        GOOGLE("google"),
        EMAIL("email"),
        PASSKEY("passkey"),
        AMAZON("amazon_music"),
        VISITOR("visitor"),
        DEEPLINK_AUTH("auth_key"),
        TEMPORARY("jwt"),
        NONE("NONE");

        private final String eJsonName;

        AuthMethod(String jsonName) {
            eJsonName = jsonName;
        }

        /**
         * Searches the constants in order; an unknown or null name reports an error and returns
         * null. That leaves a Parcel-built instance invalid, and create(null, ...) likewise builds
         * an invalid instance.
         */
        public static AuthMethod getFromJsonName(String jsonName) {
            for (AuthMethod method : AuthMethod.values()) {
                if (method.getJsonName().equals(jsonName)) {
                    return method;
                }
            }

            ErrorReporter.report("json name not recognized");
            return null;
        }

        public String getJsonName() {
            return eJsonName;
        }
    }

    /**
     * Payload of the unauthorized relay: the exception, whether logout is required, and the
     * request path.
     */
    public static class AuthError2 {
        public Exception exception;
        public boolean logoutRequired;
        public String path;

        public AuthError2(Exception exception, boolean logoutRequired, String path) {
            this.exception = exception;
            this.logoutRequired = logoutRequired;
            this.path = path;
        }

        public boolean isLogoutRequired() {
            return logoutRequired;
        }
    }

    /**
     * Both are created lazily by their getters; until then, notifyUnauthorized, saveAndReset and
     * clearCredentials skip emitting.
     */
    public static PublishRelay unauthorizedSubject;
    public static BehaviorSubject credentialsSubject;
    /**
     * Picks the new half of an OldNew pair, so observeCredentials emits the resulting credentials
     * rather than the change.
     */
    public static final Function credentialsMapper = (Function<OldNew, Credentials>) on -> (Credentials) on.newObject;

    /**
     * Shared instance for no login; its id and token are null, so it is invalid and yields no auth
     * header.
     */
    public static final Credentials EMPTY = new Credentials(AuthMethod.NONE, null, null);

    public static Observable observeCredentialChanges() {
        return getCredentialsSubject();
    }

    public static Observable observeCredentials() {
        return getCredentialsSubject().map(credentialsMapper);
    }

    public static Observable getUnauthorizedSubject() {
        if (unauthorizedSubject == null) {
            unauthorizedSubject = PublishRelay.create();
        }
        return unauthorizedSubject;
    }

    /**
     * Same as observeCredentials, but delivers on the main thread for UI subscribers.
     */
    public static Observable observeCredentialsOnMainThread() {
        return getCredentialsSubject().map(credentialsMapper).observeOn(RxSchedulers.mainThread());
    }

    /**
     * Emits only when getUnauthorizedSubject has already created the relay; a 401 before that is
     * only logged. Every event marks logout as required.
     */
    public static void notifyUnauthorized(String path) {
        Log2.logDebug(TAG, "401 returned for path", path);

        if (unauthorizedSubject != null) {
            unauthorizedSubject.accept(new AuthError2(new Exception("401 returned for path " + path), true, path));
        }
    }

    public static void clearCredentials() {
        // Read before clearing, so the emitted pair goes from the previous login to EMPTY.
        // AppPreferences must already exist, since peekInstance's result is dereferenced.
        Credentials oldCredentials = Credentials.getCurrent();
        AppPreferences.peekInstance().clearAuth();
        if (credentialsSubject != null) {
            credentialsSubject.onNext(OldNew.create(oldCredentials, EMPTY));
        }
    }

    /**
     * NONE always maps to the shared EMPTY, so anything created here with NONE is that same
     * object.
     */
    public static Credentials create(AuthMethod authMethod, String id, String token) {
        if (authMethod == AuthMethod.NONE) {
            return EMPTY;
        }
        return new Credentials(authMethod, id, token);
    }

    /**
     * Returns new credentials only for FACEBOOK auth whose token differs from newToken, and null
     * otherwise. The result is not saved here.
     */
    public static Credentials refreshFacebookToken(String newToken) {
        Credentials currentCredentials = Credentials.getCurrent();

        Log2.logWarning(TAG, "refreshing fb access token");

        if (currentCredentials.isFacebookAuth() && !newToken.equals(currentCredentials.getToken())) {
            return Credentials.create(currentCredentials.getAuthMethod(), Objects.requireNonNull(currentCredentials.getId()), newToken);
        }

        return null;
    }

    public static Credentials forVisitor(String visitorId) {
        return Credentials.create(AuthMethod.VISITOR, visitorId, "visitor-token");
    }

    /**
     * Checks the sources in a fixed order and uses the first one present. preferEmail only decides
     * whether email wins over a visitor id: with both set, true gives EMAIL and false gives
     * VISITOR. Email and passkey logins use the device id as their token. With no source present,
     * EMPTY is returned.
     */
    public static Credentials fromLoginRequest(UserLoginRequest userLoginRequest, boolean preferEmail){
        if (userLoginRequest.getFacebook() != null ) {
            return create(AuthMethod.FACEBOOK, Objects.requireNonNull(userLoginRequest.getFacebook().getId()), Objects.requireNonNull(userLoginRequest.getFacebook().getAccessToken()));
        } else if (userLoginRequest.getGoogle() != null) {
            return create(AuthMethod.GOOGLE, Objects.requireNonNull(userLoginRequest.getGoogle().getId()), Objects.requireNonNull(userLoginRequest.getGoogle().getIdToken()));
        } else if (userLoginRequest.getAmazonMusic() != null) {
            return create(AuthMethod.AMAZON, Objects.requireNonNull(userLoginRequest.getAmazonMusic().getId()), Objects.requireNonNull(userLoginRequest.getAmazonMusic().getIdToken()));
        } else if (userLoginRequest.getSpotify() != null) {
            return create(AuthMethod.SPOTIFY, Objects.requireNonNull(userLoginRequest.getSpotify().getId()), Objects.requireNonNull(userLoginRequest.getSpotify().getRefreshToken()));
        } else if (userLoginRequest.getTwitter() != null){
            return create(AuthMethod.TWITTER, Objects.requireNonNull(userLoginRequest.getTwitter().getId()), Objects.requireNonNull(userLoginRequest.getTwitter().getAccessToken()));
        } else if (userLoginRequest.getEmail() != null && preferEmail) {
            return create(AuthMethod.EMAIL, userLoginRequest.getEmail(), userLoginRequest.getDevice().getId());
        } else if (userLoginRequest.getVisitorId() != null) {
            return forVisitor(userLoginRequest.getVisitorId());
        } else if (userLoginRequest.getEmail() != null) {
            return create(AuthMethod.EMAIL, userLoginRequest.getEmail(), userLoginRequest.getDevice().getId());
        } else if (userLoginRequest.getPasskey() != null) {
            return create(AuthMethod.PASSKEY, userLoginRequest.getPasskey().getId(), userLoginRequest.getDevice().getId());
        }

        return EMPTY;
    }

    public static Credentials createTemporary() {
        // The id is "created:" followed by the current time in milliseconds, so temporary logins
        // made at different moments get different ids.
        return Credentials.create(AuthMethod.TEMPORARY, "created:" + System.currentTimeMillis(), "temporary-token");
    }

    /**
     * NONE discards the given id and token, so new Credentials(NONE, "a", "b") is invalid, just
     * like EMPTY.
     */
    public Credentials(AuthMethod authMethod, String id, String token) {
        this.authMethod = authMethod;
        if (authMethod == AuthMethod.NONE) {
            this.id = null;
            this.token = null;
        } else {
            this.id = id;
            this.token = token;
        }
        if (this.authMethod == null || this.id == null || this.token == null) {
            this.invalid = true;
        }
    }

    public static Credentials getCurrent(){
        // Never null once AppPreferences exists, since missing stored keys give EMPTY.
        return fromPreferences(AppPreferences.peekInstance());
    }

    public static Credentials fromPreferences(AppPreferences appPreferences){
        Credentials credentials = appPreferences.getCredentials();
        if (credentials != null) {
            return credentials;
        }
        return EMPTY;
    }

    public static BehaviorSubject getCredentialsSubject() {
        // The first call seeds the subject with the stored credentials as both old and new, so a
        // new subscriber gets the current state at once.
        if (credentialsSubject == null) {
            Credentials current = Credentials.getCurrent();
            credentialsSubject = BehaviorSubject.createDefault(new OldNew<>(current, current));
        }
        return credentialsSubject;
    }

    public void save() {
        saveAndReset(true);
    }

    // Saves the credentials, updates all relevant files and variables, and notifies listeners
    // to respond to the new credentials
    public void saveAndReset(boolean resetAnalytics) {
        // Must be read before saving, since getCurrent reads the same keys that saveCredentials
        // overwrites. NONE is never written, so saving EMPTY leaves the stored keys as they are
        // while still emitting EMPTY as the new value. For EMAIL auth, the id is also stored as
        // the email.
        Credentials oldCredentials = Credentials.getCurrent();

        if (authMethod != AuthMethod.NONE) {
            AppPreferences.peekInstance().saveCredentials(this);
            if (isEmailAuth()){
                AppPreferences.peekInstance().setEmail(id);
            }
        }
        // Also drops the temporary token keys and clears the analytics tracker's user; save passes
        // true.
        if (resetAnalytics) {
            AppPreferences.peekInstance().clearStoredToken();
            Analytics.getInstance().getTracker().setUser(null);
        }

        if (credentialsSubject != null) {
            credentialsSubject.onNext(OldNew.create(oldCredentials, this));
        }
    }

    /**
     * Null when invalid. Example: VISITOR with id "v1" gives "Token token=visitor-token,
     * auth_method=visitor, auth_login=v1". An exception while formatting is reported and also
     * gives null.
     */
    public String toAuthHeader(){
        String authHeader = null;
        if (!isInvalid()) {
            try {
                authHeader = String.format("Token token=%1$s, auth_method=%2$s, auth_login=%3$s", getToken(), getAuthMethod().getJsonName(), getId());
            } catch (Exception e) {
                Log2.reportException(e);
            }
        }
        return authHeader;
    }

    /**
     * Keeps the method and id and swaps in the given token; for invalid credentials it calls
     * throwIllegalState instead.
     */
    public Credentials copy(String token) {
        if (!isInvalid()) {
            return create(getAuthMethod(), Objects.requireNonNull(getId()), token);
        } else {
            ErrorsKt.throwIllegalState("Credentials are currently invalid");
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares invalid, method, id and token; hashCode uses the same fields except invalid, so
     * equal objects still share a hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Credentials that = (Credentials) o;
        if (invalid != that.invalid) return false;
        if (authMethod != that.authMethod) return false;
        if (!ObjectsCompat.equals(id, that.id)) return false;
        return ObjectsCompat.equals(token, that.token);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(authMethod)
                .append(id)
                .append(token)
                .build();
    }

    public String getId() { return id; }
    public AuthMethod getAuthMethod() { return authMethod; }
    public String getToken() { return token; }

    /**
     * Every method except DEEPLINK_AUTH and NONE matches any artist. For DEEPLINK_AUTH, the id
     * must be "artist:" plus a number: id "artist:123" matches 123, and an id that does not parse
     * gives false.
     */
    public boolean matchesArtist(int mbid) {
        switch (authMethod){
            case FACEBOOK: case SPOTIFY: case TWITTER: case GOOGLE: case EMAIL: case PASSKEY: case VISITOR: case AMAZON: case TEMPORARY:
                return true;
            case DEEPLINK_AUTH:
                try {
                    // tries to compare the mbids, doesn't break if they aren't in a matching format
                    return (mbid == Integer.parseInt(id.replace("artist:", "")));
                } catch (Exception e){
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * VISITOR counts as registered, while TEMPORARY, DEEPLINK_AUTH and NONE do not.
     */
    public boolean isRegistered() {
        switch (authMethod) {
            case FACEBOOK:
            case SPOTIFY:
            case TWITTER:
            case GOOGLE:
            case EMAIL:
            case PASSKEY:
            case VISITOR:
            case AMAZON:
                return true;
            default:
                return false;
        }
    }

    public boolean isAmazonAuth() {
        return authMethod == AuthMethod.AMAZON;
    }

    /**
     * VISITOR, TEMPORARY, DEEPLINK_AUTH and NONE reach the default branch and are anonymous, so a
     * visitor is both registered and anonymous.
     */
    public boolean isAnonymous() {
        switch (authMethod) {
            case FACEBOOK:
            case SPOTIFY:
            case TWITTER:
            case GOOGLE:
            case EMAIL:
            case PASSKEY:
            case AMAZON:
                return false;
            case DEEPLINK_AUTH:
            default:
                return true;
        }
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isEmailAuth() {
        return authMethod == AuthMethod.EMAIL;
    }

    @Override
    public String toString() {
        return "type: " + authMethod + ", id: " + id + ", token: " + token;
    }

    public boolean isFacebookAuth() { return authMethod == AuthMethod.FACEBOOK; }

    /**
     * Only registered users open an artist's page straight away; the others are asked to log in
     * first.
     */
    public boolean canViewArtist(int artistId) {
        // The artist id is not read; the result is the same as isRegistered.
        return isRegistered();
    }

    public boolean isUnregistered() {
        return !isRegistered();
    }

    public boolean isNotAnonymous() {
        return !isAnonymous();
    }

    /**
     * The write order (id, token, then the method's json name) must match the reads in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(token);
        dest.writeString(authMethod.getJsonName());
    }

    public boolean isPasskeyAuth() {
        return this.authMethod == Credentials.AuthMethod.PASSKEY;
    }

    public boolean isSpotifyAuth() {
        return this.authMethod == AuthMethod.SPOTIFY;
    }

    public boolean isValid() {
        return !invalid;
    }

    public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
        public Credentials createFromParcel(Parcel in) {
            return new Credentials(in);
        }

        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    /**
     * Reads in the order that writeToParcel writes. Unlike the other constructor, NONE keeps
     * whatever id and token were read, and an unrecognized method name leaves authMethod null and
     * the instance invalid.
     */
    public Credentials(Parcel p) {
        this.id = p.readString();
        this.token = p.readString();
        this.authMethod = AuthMethod.getFromJsonName(p.readString());
        if (this.authMethod == null || this.id == null || this.token == null) {
            this.invalid = true;
        }
    }

}
