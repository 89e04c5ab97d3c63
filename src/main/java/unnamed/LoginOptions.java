/*
 * Works out once, at construction, which login methods and signup options a login screen offers.
 * It draws on argument keys, a stored calendar sync preference, a region check, an app install
 * check and an optional opt-in item. The results are kept in final fields that plain getters
 * return. bindCheckbox later applies the opt-in text and checked state to a container and a
 * checkbox.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.elvavik.library.core.preference.AppPreferences;

public class LoginOptions {

    public final boolean facebookLoginEnabled;
    public final boolean facebookLogin;
    public final boolean twitterLoginEnabled;
    public final boolean twitterLogin;
    public final boolean googleLoginEnabled;
    public final boolean googleLogin;
    public final boolean amazonLoginEnabled;
    public final boolean amazonLogin;
    public final boolean spotifyLoginEnabled;
    public final boolean socialLoginVisible;
    public final boolean signupSkippable;
    public final boolean signupSkipLite;
    public final boolean noLoginMethods;
    public final CharSequence checkboxText;
    public final boolean checkboxChecked;

    public enum SignupMode {
        ENABLED,
        DEFAULT,
        DISABLED
    }

    public LoginOptions(
            Context context,
            ArgumentsReader argumentsReader,
            SignupMode signUpMode,
            OptinItem optinItem
    ) {
        // Each flag depends only on whether the key is present, not on its value; facebookLogin,
        // googleLogin and amazonLogin always equal their enabled flags.
        facebookLoginEnabled = facebookLogin = argumentsReader.containsKey("facebook_login_enabled");
        twitterLoginEnabled = argumentsReader.containsKey("twitter_login_enabled");
        googleLoginEnabled = googleLogin = argumentsReader.containsKey("google_login_enabled");
        amazonLoginEnabled = amazonLogin = argumentsReader.containsKey("amazon_login_enabled");
        // Spotify is also enabled whenever the calendar sync preference is on, even without the
        // key.
        spotifyLoginEnabled = argumentsReader.containsKey("spotify_login_enabled") || AppPreferences.peekInstance().getCalendarSync().isEnabled();
        // Stricter than twitterLoginEnabled: it also needs TwitterPreferences.isJapan() to return
        // true.
        twitterLogin = twitterLoginEnabled && TwitterPreferences.isJapan();
        // Needs Spotify enabled, the install check passing, and not both Facebook enabled and
        // twitterLogin true. Example: with Spotify enabled, Facebook on and twitterLogin false,
        // this is true if the app is installed; with twitterLogin true it is false.
        socialLoginVisible = spotifyLoginEnabled && (!facebookLoginEnabled || !twitterLogin) && AppInstallChecker.isSpotifyInstalled(context);
        // Google is not counted here, so arguments holding only google_login_enabled still give
        // true.
        noLoginMethods = !facebookLoginEnabled && !spotifyLoginEnabled && !twitterLoginEnabled && !amazonLoginEnabled;
        // With no opt-in item the text is null and the box is unchecked, which makes bindCheckbox
        // hide it.
        checkboxText = optinItem != null ? optinItem.getText() : null;
        checkboxChecked = optinItem != null && optinItem.isChecked();
        // ENABLED always allows skipping and DISABLED never does; DEFAULT allows it unless the
        // disable key is present. The lite flag on the next line follows the same rule with its
        // own key.
        signupSkippable = signUpMode == SignupMode.ENABLED || (signUpMode == SignupMode.DEFAULT && !argumentsReader.containsKey("disable_signup_skip"));
        signupSkipLite = signUpMode == SignupMode.ENABLED || (signUpMode == SignupMode.DEFAULT && !argumentsReader.containsKey("disable_signup_skip_lite"));
    }

    public boolean getAmazonLoginEnabled() {
        return amazonLoginEnabled;
    }

    public boolean getAmazonLogin() {
        return amazonLogin;
    }

    public boolean getNoLoginMethods() {
        return noLoginMethods;
    }

    public boolean getFacebookLoginEnabled() {
        return facebookLoginEnabled;
    }

    public boolean getFacebookLogin() {
        return facebookLogin;
    }

    public boolean getGoogleLoginEnabled() {
        return googleLoginEnabled;
    }

    public boolean getGoogleLogin() {
        return googleLogin;
    }

    public boolean getSignupSkipLite() {
        return signupSkipLite;
    }

    public boolean getSignupSkippable() {
        return signupSkippable;
    }

    public boolean getSpotifyLoginEnabled() {
        return spotifyLoginEnabled;
    }

    public boolean getSocialLoginVisible() {
        return socialLoginVisible;
    }

    public boolean getTwitterLoginEnabled() {
        return twitterLoginEnabled;
    }

    public boolean getTwitterLogin() {
        return twitterLogin;
    }

    /**
     * Sets up the optin checkbox, or hides it when there is no text for it
     */
    public void bindCheckbox(ViewGroup container, CheckBox checkbox) {
        // Container and checkbox are shown or hidden together, so an empty container is not left
        // visible.
        if (checkboxText != null) {
            container.setVisibility(View.VISIBLE);

            checkbox.setVisibility(View.VISIBLE);
            checkbox.setText(checkboxText);
            checkbox.setChecked(checkboxChecked);
        } else {
            checkbox.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }
}
