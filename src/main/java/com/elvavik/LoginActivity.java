/*
 * Runs the sign-in screen, where a user logs in or signs up either through Facebook or by typing
 * an email address, and then moves on to the install flow or the main screen. Both paths build a
 * create-user request and send it through ApiClient.createUser. If the server answers "Unknown
 * location", the request is resent with a weaker location, first the device time zone and then a
 * fixed city, before the attempt is reported as failed. Meanwhile a Play services location client
 * and a background reverse-geocode fill lastLatLng and placeName, and a submit made later picks
 * them up. An email still awaiting verification is kept in AppSession, and it decides whether the
 * screen opens on the email form with the verification message. The transitioning, emailFormShown
 * and verifyMsgShown flags gate clicks, the back button and the text watcher while animations run.
 */
package com.elvavik;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseActivity2;
import com.elvavik.data.ContentUris2;
import com.elvavik.object.CreateEmailUser;
import com.elvavik.object.CreateFacebookUser;
import com.elvavik.object.MeCreateResponse;
import com.elvavik.receiver.WidgetReceiver;
import com.elvavik.session.ApiCredentials;
import com.elvavik.session.AppSession;
import com.elvavik.util.ArtistViewTracker;
import com.elvavik.util.BugReportAuthorizer;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/*login/create user flow*/
public class LoginActivity extends BaseActivity2 implements
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Scene root for the transitions library: showEmailForm and hideEmailForm call
     * beginDelayedTransition on it, so visibility changes of its children slide and fade instead
     * of jumping.
     */
    private ViewGroup rootLayout;
    private ImageView facebookLoginButton;
    private EditText emailField;
    private View noPostingText;
    /**
     * transitioning is true while a show or hide animation runs, and email-button taps and back
     * presses are ignored then. emailFormShown turns a second email-button tap into a submit.
     * verifyMsgShown lets the text watcher start an animation only when the message should
     * actually change state.
     */
    private boolean emailFormShown, transitioning, verifyMsgShown;
    private TextView verifyMsgView, resendButton;
    private View resendProgress;
    /**
     * Built in onPreCreate. It is connected only after location permission is confirmed or
     * granted, and it is disconnected in onDestroy.
     */
    private GoogleApiClient apiClient;
    /**
     * Stays null until onConnected receives a last-known fix. While it is null, submissions fall
     * back to the Facebook profile location or the "use_geoip" marker.
     */
    private LatLng lastLatLng;
    /**
     * placeName is written only by ReverseGeocodeTask as "city, region". accountEmail holds the
     * first Google account name on the device, and a typed email equal to it is sent as
     * pre-verified.
     */
    private String placeName, accountEmail;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected String getScreenName() {
		return "Log In Screen";
	}

	@Override
	protected int[] getFlags() {
		return getResources().getIntArray(R.array.login_flow_flags);
	}

	@Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        // requestLocation, onRequestPermissionsResult and onDestroy all dereference apiClient, so
        // it has to be built in this early hook before any of them can run.
        buildApiClient();
    }

    private void buildApiClient() {
        // Only the LocationServices API is added, and this activity receives both the connected
        // and the failed callbacks.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(final Bundle bundle) {
        // getLastLocation returns the most recent cached fix and can be null when the device has
        // none. In that case nothing is stored and the login requests use their fallback
        // locations.
        final Location loc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (loc != null) {
            lastLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            // The geocoder call is blocking, so it runs on a background thread. Its result only
            // sets placeName, so a login submitted before it finishes goes out without a place.
            new ReverseGeocodeTask().execute();
        }
    }

    /**
     * No handling: a suspended connection keeps whatever lastLatLng already holds.
     */
    @Override
    public void onConnectionSuspended(final int i) {

    }

    /**
     * No handling: a failed connection leaves lastLatLng null, so login requests fall back to
     * geoip or the Facebook profile location.
     */
    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {

    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {


        // Created on the main thread, so the delayed location request below also runs on the main
        // thread.
        final Handler handler = new Handler();
        rootLayout = (ViewGroup) findViewById(R.id.root);
        final ImageView logoView = (ImageView) findViewById(R.id.al_logo);
        facebookLoginButton = (ImageView) findViewById(R.id.al_facebook_login);
        final ImageView emailLoginView = (ImageView) findViewById(R.id.al_email_login);
        final TextView termsView = (TextView) findViewById(R.id.al_terms);
        noPostingText = findViewById(R.id.al_no_posting_text);
        emailField = (EditText) findViewById(R.id.al_edittext);
        verifyMsgView = (TextView) findViewById(R.id.al_verify_msg);
        resendButton = (TextView) findViewById(R.id.al_resend_verification_button);
        resendProgress = findViewById(R.id.al_resend_progress);

        emailLoginView.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        // The resend label is wrapped in <u> tags and parsed as HTML so that it renders underlined
        // like a link.
        resendButton.setText(Html.fromHtml("<u>" + getString(R.string.resend_confirmation) + "</u>"));

        int statusBarHeight = 0;
        // Looks up the platform's own status-bar height resource by name. An id of 0 means it was
        // not found, and the height then stays 0.
        final int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        // The existing LayoutParams object is changed in place before the first layout, so the
        // logo's top margin grows by the status-bar height and the logo sits below that area.
        layoutParams.topMargin += statusBarHeight;

        int navBarHeight = 0;
        // Same lookup for the navigation bar. If it is missing, the terms margin is left
        // unchanged.
        final int navBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navBarId > 0) {
            navBarHeight = getResources().getDimensionPixelSize(navBarId);
        }

        final RelativeLayout.LayoutParams termsLayoutParams = (RelativeLayout.LayoutParams) termsView.getLayoutParams();
        // Raises the terms text by the navigation-bar height so it is not drawn under the
        // on-screen buttons.
        termsLayoutParams.bottomMargin += navBarHeight;

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int i, final int i2, final int i3) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int i, final int i2, final int i3) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Reacts only while some email is waiting for verification. With no pending email
                // the message is never toggled from here.
                final String emailToVerify = AppSession.getInstance().getPendingVerificationEmail();
                if (emailToVerify != null) {//we requested email currently being verified
                    if (editable.toString().equals(emailToVerify) && !verifyMsgShown) {
                        showVerifyMessage();
                    } else if (!editable.toString().equals(emailToVerify) && verifyMsgShown) {
                        hideVerifyMessage();
                    }
                }
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this accepts the keyboard's Done action, or a
                // key-down event from a hardware Enter key (IME_NULL with a non-null event).
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event != null)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The soft keyboard is closed first, and then the same validation and submit
                    // path as the email button runs.
                    hideKeyboard(emailField);
                    submitEmail();
                    handled = true;
                }
                return handled;
            }
        });

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                analytics.trackEvent("Log in with Facebook");
                // The callback is registered again on every tap against the application-wide
                // callback manager, so it is the one that receives the result of the login started
                // below.
                LoginManager.getInstance().registerCallback(ElvavikApplication.callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        loginWithFacebook();

                        // After a success the callback is swapped for null, so a later login
                        // result delivered through the shared manager no longer calls
                        // loginWithFacebook from this screen.
                        LoginManager.getInstance().registerCallback(ElvavikApplication.callbackManager, null);
                    }

                    @Override
                    public void onCancel() {
                        Logger.log("login cancelled");
                    }

                    @Override
                    public void onError(final FacebookException e) {
                        Logger.logException(e);
                        // On an SDK error the Facebook session is logged out, so the next tap
                        // starts from a clean state. A cancel only logs and leaves the screen as
                        // it was.
                        LoginManager.getInstance().logOut();
                    }
                });
                // Requests the read permissions listed in ContentUris2.FACEBOOK_PERMISSIONS. The
                // outcome arrives through the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,
                        Arrays.asList(ContentUris2.FACEBOOK_PERMISSIONS));
            }
        });

        // Sizes are only known after layout, so the spinner is positioned in a one-shot
        // global-layout listener that unregisters itself after the first pass.
        resendProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //center to right side of button
                final float margin = (resendButton.getHeight() - resendProgress.getHeight()) / 2;
                // Integer subtraction and division happen before the float conversion, so an odd
                // difference is truncated. Example: a 49 px button and a 24 px spinner give 25 / 2
                // = 12, not 12.5, and the spinner is moved up 12 px and left by the link padding.
                resendProgress.setTranslationX(-getResources().getDimension(R.dimen.resend_link_horizontal_padding));
                resendProgress.setTranslationY(-margin);
                resendProgress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The terms string has four placeholders, which receive the opening and closing <u> tags
        // around its two linked phrases. Tapping anywhere on the text opens TermsActivity.
        termsView.setText(Html.fromHtml(getString(R.string.login_screen_terms,
                "<u>", "</u>",
                "<u>", "</u>")));
        termsView.setOnClickListener(this);

        // The location request is posted 750 ms after the views are set up, so any permission
        // dialog appears only after the screen has been drawn.
        handler.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void run() {
                requestLocation();
            }
        }, 750);

        //initial state shows login buttons
        showInitialState();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocation() {
        // Runtime permissions exist only from Android M on. Below M the permission is granted at
        // install time, so the client connects straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // this will call onConnected() when permissions acquired
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        33);
            } else {
                apiClient.connect();
            }
        } else {
            // this will call onConnected() when succeeded
            apiClient.connect();
        }
    }

    private void showInitialState() {
        // A pending verification email left by an earlier attempt opens the screen directly on the
        // email form with the verification message, skipping the Facebook buttons and the show
        // animation.
        if (null != AppSession.getInstance().getPendingVerificationEmail()) {//show registered user login
            // The offset depends on measured positions, so it is applied after the first layout.
            // The listener removes itself first so that it runs once.
            emailField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    emailField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final float translateY = computeEmailOffset();
                    emailField.setTranslationY(translateY);
                    // The message is shifted by the same amount, so it keeps its position relative
                    // to the email field.
                    verifyMsgView.setTranslationY(translateY);
                }
            });
            emailField.setVisibility(View.VISIBLE);
            verifyMsgView.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.VISIBLE);
            // Setting both flags here keeps later taps, back presses and the text watcher
            // consistent with the form that is already on screen.
            emailFormShown = true;
            verifyMsgShown = true;
        } else {//show new user login with facebook buttons
            // The Facebook button and its note are hidden in the layout by default and are
            // revealed only on this path.
            facebookLoginButton.setVisibility(View.VISIBLE);
            noPostingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View view) {
        // Dispatches on view id for the views registered with this activity. The Facebook button
        // has its own listener and does not pass through here.
        switch (view.getId()) {
            case R.id.al_terms:
                openTerms();
                break;
            case R.id.al_email_login:
                onEmailLoginClick();
                break;
            case R.id.al_resend_verification_button:
                analytics.trackEvent("Resend Confirmation Email");
                resendConfirmationEmail();
                break;
        }
    }

    private void openTerms() {
        startActivity(new Intent(this, TermsActivity.class));
    }

    private void loginWithFacebook() {
        // The progress dialog stays up until the create-user call succeeds or
        // onFacebookLoginFailed hides it.
        showProgress(R.string.logging_in);

        final Profile token = Profile.getCurrentProfile();

        // Right after login the SDK may not have loaded the profile yet. The tracker waits for the
        // profile to change, then continues and stops tracking so that it fires only once.
        if (null == token) {
            new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(final Profile oldProfile, final Profile currentProfile) {

                    fetchFacebookProfile(currentProfile, LoginAttempt.NORMAL);

                    stopTracking();
                }
            }.startTracking();

            // Starts the profile load whose completion triggers the tracker above.
            Profile.fetchProfileForCurrentAccessToken();
        } else {
            fetchFacebookProfile(token, LoginAttempt.NORMAL);
        }

    }

    private void fetchFacebookProfile(final Profile token, final LoginAttempt attempt) {
        // Copies the Facebook id and the current access token string into the create request. Both
        // exist only after a successful Facebook login.
        final CreateFacebookUser facebookUser = new CreateFacebookUser(this);
        facebookUser.setFacebookId(token.getId());
        facebookUser.setAccessToken(AccessToken.getCurrentAccessToken().getToken());

        final GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, final GraphResponse response) {
                        // The Graph "location" object's name is optional. A missing key throws
                        // JSONException, which is expected and ignored. A null object from a
                        // failed request falls into the generic catch, is logged, and the value
                        // stays null.
                        String locationKey = null;
                        try {
                            locationKey = object.getJSONObject("location").getString("name");
                        } catch (final JSONException e) {//no location specified
                        } catch (final Exception e) {
                            Logger.logException(e);
                        }
                        String email = null;
                        try {
                            email = object.getString("email");
                        } catch (final JSONException e) {//no email provided
                        } catch (final Exception e) {
                            Logger.logException(e);
                        }

                        // Stored even when null, so a previous session's Facebook email does not
                        // outlive this login.
                        AppSession.getInstance().setFacebookEmail(email);

                        // The user is submitted even when both location and email are missing, and
                        // submitFacebookUser then chooses a fallback location.
                        submitFacebookUser(facebookUser, locationKey, token, attempt);
                    }
                });

        final Bundle parameters = new Bundle();
        // Only the location and email fields are requested from the Graph me endpoint.
        parameters.putString("fields", "location,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void submitFacebookUser(final CreateFacebookUser facebookUser, final String locationKey, final Profile token, final LoginAttempt loginAttempt) {

        // Chooses the location by stage. NORMAL sends the device coordinates (plus placeName if
        // geocoded), or else the Graph location name, or else "use_geoip", and it also sets the
        // time zone. TIMEZONE and SAN_DIEGO replace only the location. The same request object is
        // reused across retries, so place and time zone set in NORMAL are still sent.
        switch (loginAttempt) {
            case NORMAL:
                if (lastLatLng != null) {
                    // Example: a fix at 32.7, -117.1 is sent as the string "32.7,-117.1", using
                    // Java's default double-to-string formatting.
                    final String lastLatLngString = lastLatLng.latitude + "," + lastLatLng.longitude;
                    facebookUser.setLocation(lastLatLngString);
                    if (null != placeName) {
                        facebookUser.setPlace(placeName);
                    }
                } else if (locationKey != null) {
                    facebookUser.setLocation(locationKey);
                } else {
                    facebookUser.setLocation("use_geoip");
                }
                facebookUser.setTimezone(TimeZone.getDefault().getID());
                break;
            case TIMEZONE:
                // The default time zone's ID, for example "America/Los_Angeles", is sent as the
                // location for the server to resolve.
                facebookUser.setLocation(Calendar.getInstance().getTimeZone().getID());
                break;
            case SAN_DIEGO:
                facebookUser.setLocation("San Diego, CA");
                break;
        }


        new ApiClient(this).createUser(facebookUser, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCreateResponse((MeCreateResponse) response);
            }

            public void handleCreateResponse(final MeCreateResponse response) {
                hideProgress();
                // The credentials pair the Facebook id with the access token and are saved only
                // after the server has accepted the user.
                final ApiCredentials credentials = new ApiCredentials(ApiCredentials.Provider.FACEBOOK, facebookUser.getFacebookId(), facebookUser.getAccessToken());
                credentials.save();

                AppSession.getInstance().setFacebookFirstName(token.d());
                AppSession.getInstance().setFacebookLastName(token.e());
                // A new user goes through the install flow, entering on the sources screen or the
                // location screen depending on whether the server judged the location accurate. An
                // existing user goes straight to the main screen.
                if (response.isNewUser()) {
                    startInstallFlow(response.isLocationAccurate());
                } else {
                    launchMainScreen();
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Only an "Unknown location" error moves on to the next fallback stage. The email
                // argument is null because this path has no typed email to log.
                if (isUnknownLocationError(error, null)) {
                    switch (loginAttempt) {
                        case NORMAL:
                            // The chain runs NORMAL, then TIMEZONE, then SAN_DIEGO, then failure,
                            // so at most three create requests are sent per Facebook login.
                            submitFacebookUser(facebookUser, locationKey, token, LoginAttempt.TIMEZONE);
                            break;
                        case TIMEZONE:
                            submitFacebookUser(facebookUser, locationKey, token, LoginAttempt.SAN_DIEGO);
                            break;

                        default:
                            Logger.logException(new Exception("even the san diego attempt failed for facebook!"));
                            onFacebookLoginFailed();
                            break;
                    }
                } else {//totally different issue at hand
                    onFacebookLoginFailed();
                }
            }
        });
    }

    /**
     * Also logs out of Facebook, so the next tap runs a full login instead of reusing the rejected
     * session.
     */
    private void onFacebookLoginFailed() {
        Logger.logException(new Exception("facebook login failed"));
        hideProgress();
        Toast.makeText(this, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
        LoginManager.getInstance().logOut();
    }

    private void onEmailLoginClick() {
        // Taps during an animation are ignored. The first tap reveals the form, and once the form
        // is shown each tap submits it.
        if (!transitioning) {
            if (emailFormShown) {//submit email
                analytics.trackEvent("Log In");
                submitEmail();
            } else {//show form
                analytics.trackEvent("Log in with Email");
                showEmailForm();
            }
        }
    }

    private void resendConfirmationEmail() {
        // The small spinner next to the resend link is hidden again in both the success and the
        // error callback.
        resendProgress.setVisibility(View.VISIBLE);
        final ApiClient apiClient = new ApiClient(this);
        final CreateEmailUser user = new CreateEmailUser(this);
        // The resend is sent for the stored pending address, not for whatever is currently typed
        // in the field.
        user.setEmail(AppSession.getInstance().getPendingVerificationEmail());//send email the user requested resend confirmation for
        apiClient.resendConfirmation(user, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResendResponse((JsonObject) response);
            }

            public void handleResendResponse(final JsonObject response) {
                resendProgress.setVisibility(View.GONE);
                // If the server reports the address already verified, the resend is treated as a
                // login. With the form shown, onEmailLoginClick submits the field's current text.
                if (response.getAsJsonPrimitive("email_verified").getAsBoolean()) {//oops, apparently already verified
                    onEmailLoginClick();//redirect to verified email flow
                } else {//all set, confirmation resent
                    Toast.makeText(getApplicationContext(), R.string.toast_confirmation_resent, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                resendProgress.setVisibility(View.GONE);
                // Only the Volley error's cause is attached to the logged exception. The user sees
                // a short failure toast.
                Logger.logException(new Exception("Resend confirmation email failed", error.getCause()));
                Toast.makeText(getApplicationContext(), R.string.toast_resend_confirmation_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showEmailForm() {

        // Cleared only in the animator set's end listener, so clicks and back presses are blocked
        // until both phases have finished.
        transitioning = true;

        // The offset is measured before anything moves, while the field still has its resting
        // translation.
        final float translateY = computeEmailOffset();

        final String verifyEmail = AppSession.getInstance().getPendingVerificationEmail();
        final List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(emailField, "alpha", 0f, 1f));
        // The field fades in while rising from its layout position to the computed offset. The
        // message view is moved too, even when it stays transparent, so a later showVerifyMessage
        // fades it in already in place.
        animators.add(ObjectAnimator.ofFloat(emailField, "translationY", 0f, translateY));
        animators.add(ObjectAnimator.ofFloat(verifyMsgView, "translationY", 0f, translateY));
        // The message and resend link fade in only when a verification is pending. Otherwise they
        // keep their current alpha and visibility.
        if (null != verifyEmail) {//we requested email currently being verified
            animators.add(ObjectAnimator.ofFloat(verifyMsgView, "alpha", 0f, 1f));
            animators.add(ObjectAnimator.ofFloat(resendButton, "alpha", 0f, 1f));
        }

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                // Views are made visible when the animation starts, because their alpha begins at
                // 0 and they would otherwise flash fully drawn.
                emailField.setVisibility(View.VISIBLE);
                if (null != verifyEmail) {//we requested email currently being verified
                    verifyMsgView.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                transitioning = false;
                emailFormShown = true;
                if (null != verifyEmail) {
                    verifyMsgShown = true;
                }
                // Prefilling waits until the form is fully shown, so the account lookup and
                // setText do not fight the entrance animation.
                prefillEmail();
            }
        });
        set.setDuration(300);

        // Runs in two phases: this 300 ms slide-right and fade first removes the Facebook button
        // and note, and only when it ends does the 300 ms animator set bring the email field up.
        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(Gravity.RIGHT));
        transitionSet.addTransition(new Fade());
        transitionSet.setDuration(300);
        transitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(final Transition transition) {
                set.start();
            }
        });

        // beginDelayedTransition records the current scene, so it must come before the visibility
        // changes it is meant to animate.
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);
        facebookLoginButton.setVisibility(View.INVISIBLE);
        noPostingText.setVisibility(View.INVISIBLE);
        rootLayout.invalidate();

    }

    /**
     * Offset that puts the email field's bottom edge on the note's bottom edge. Example: note at y
     * 600 with height 40, field at y 800 with height 60, gives 600 - 20 - 800 = -220, so the field
     * moves up to a top of 580 and a bottom of 640.
     */
    private float computeEmailOffset() {
        return noPostingText.getY() - (emailField.getHeight() - noPostingText.getHeight()) - emailField.getY();
    }

    private void hideEmailForm() {
        // Reverses showEmailForm in the opposite order: the field animates away first, then the
        // transition brings the Facebook button back.
        transitioning = true;

        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(Gravity.RIGHT));
        transitionSet.addTransition(new Fade());
        transitionSet.setDuration(300);
        transitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(final Transition transition) {
                transitioning = false;
                emailFormShown = false;
                verifyMsgShown = false;
            }
        });

        final List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(emailField, "alpha", 1f, 0f));
        // Starts from the current translation rather than the computed offset, so the reversal
        // works whether the form was animated in or placed directly by showInitialState.
        animators.add(ObjectAnimator.ofFloat(emailField, "translationY", emailField.getTranslationY(), 0f));
        animators.add(ObjectAnimator.ofFloat(verifyMsgView, "translationY", verifyMsgView.getTranslationY(), 0f));
        // Only views currently visible are faded, so a hidden resend link or message is not made
        // to flash at full alpha.
        if (resendButton.getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(resendButton, "alpha", 1f, 0f));
        }

        if (verifyMsgView.getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(verifyMsgView, "alpha", 1, 0));
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                emailField.setVisibility(View.INVISIBLE);
                // The message becomes GONE, while the field and link stay INVISIBLE and keep their
                // layout space.
                verifyMsgView.setVisibility(View.GONE);
                resendButton.setVisibility(View.INVISIBLE);

                // Starts the reverse slide and fade here, so it begins only after the field has
                // disappeared. Its end listener resets all three flags.
                TransitionManager.beginDelayedTransition(rootLayout, transitionSet);
                noPostingText.setVisibility(View.VISIBLE);
                facebookLoginButton.setVisibility(View.VISIBLE);
                rootLayout.invalidate();
            }
        });
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored mid-animation. With the form shown it closes the form instead of leaving
        // the screen.
        if (!transitioning) {
            if (emailFormShown) {
                hideEmailForm();
            } else {
                super.onBackPressed();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void prefillEmail() {
        // On M and later, the account list is read only if GET_ACCOUNTS is already granted. No
        // permission is requested here. Below M the account is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED) {
                accountEmail = getGoogleAccountEmail();
            }
        } else {
            accountEmail = getGoogleAccountEmail();
        }
        // The device account email wins over the stored pending address.
        if (null != emailField && null != accountEmail) {
            emailField.setText(accountEmail);
        }

        // Falls back to the stored pending verification address when no account email is
        // available.
        if (accountEmail == null) {//attempt to autofill from prefs
            final String emailSaved = AppSession.getInstance().getPendingVerificationEmail();
            if (emailSaved != null) {
                emailField.setText(emailSaved);
            }
        }
    }

    private String getGoogleAccountEmail() {
        final AccountManager manager = AccountManager.get(this);

        // Takes the first account of the "com.google" type in the order AccountManager returns
        // them. With no such account the result is null.
        final Account[] accounts = manager.getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        } else {
            return null;
        }
    }

    private void submitEmail() {
        final String email = emailField.getText().toString();

        // Checks the email's format first and then whether its domain is allowed. A disallowed
        // address shows no toast; it is only logged against the current user id.
        if (!DateUtils.isValidEmail(email)) {
            Toast.makeText(this, R.string.toast_invalid_email, Toast.LENGTH_SHORT).show();
        } else if (!DateUtils.isEmailAllowed(this, email, false, true)) {
            Logger.logValue("Email was on the banned email domains list", AppSession.getInstance().getUserId());
        } else {
            submitEmailLogin(email, LoginAttempt.NORMAL);
        }
    }

    private void submitEmailLogin(final String email, final LoginAttempt loginAttempt) {
        showProgress(R.string.logging_in);
        final CreateEmailUser user = new CreateEmailUser(this);
        user.setEmail(email);
        // Pre-verified only when the typed text equals the device account email exactly, case
        // included. With accountEmail null the comparison is false.
        user.setPreVerified(user.getEmail().equals(accountEmail));

        switch (loginAttempt) {
            case NORMAL:

                // Same three-stage fallback as the Facebook path, except that NORMAL has no
                // profile location to try and goes straight from coordinates to "use_geoip".
                if (lastLatLng != null) {
                    final String lastLatLngString = lastLatLng.latitude + "," + lastLatLng.longitude;
                    user.setLocation(lastLatLngString);
                    if (null != placeName) {
                        user.setPlace(placeName);
                    }
                } else {
                    user.setLocation("use_geoip");
                }
                user.setTimezone(TimeZone.getDefault().getID());
                break;
            case TIMEZONE:
                user.setLocation(Calendar.getInstance().getTimeZone().getID());
                break;
            case SAN_DIEGO:
                user.setLocation("San Diego, CA");
                break;
        }

        new ApiClient(this).createUser(user, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCreateResponse((MeCreateResponse) response);
            }

            public void handleCreateResponse(final MeCreateResponse response) {
                onEmailUserCreated(response, user);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // The email is passed only so that it can appear in the logged message.
                if (isUnknownLocationError(error, email)) {

                    switch (loginAttempt) {
                        case NORMAL:
                            // At most three create requests per submit: NORMAL, then TIMEZONE,
                            // then SAN_DIEGO, and then onEmailLoginFailed.
                            submitEmailLogin(email, LoginAttempt.TIMEZONE);
                            break;
                        case TIMEZONE:
                            submitEmailLogin(email, LoginAttempt.SAN_DIEGO);
                            break;

                        default:
                            Logger.logException(new Exception("even the san diego attempt failed for email!"));
                            onEmailLoginFailed(email);
                            break;
                    }
                } else {//totally different issue at hand
                    onEmailLoginFailed(email);
                }
            }
        });
    }

    private void onEmailLoginFailed(final String email) {
        // The attempted address is included in the logged exception, and the user sees only a
        // generic error toast.
        Logger.logException(new Exception("email login failed; email: " + email));
        hideProgress();
        Toast.makeText(LoginActivity.this, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the body is a JSON object whose "errors" array has a string equal,
     * ignoring case, to "Unknown location". Example: {"errors":["unknown location"]} gives true.
     * Parse failures and non-string elements are caught and give false. A missing networkResponse,
     * as on a timeout, gives false without logging.
     */
    private boolean isUnknownLocationError(final VolleyError error, final String email) {
        if (error.networkResponse != null) {
            String response = null;
            try {
                // UTF-8 is a charset every Java platform must support, so this decode does not
                // throw in practice.
                response = new String(error.networkResponse.data, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                Logger.logException(e);
            }
            if (response != null) {
                final JsonParser parser = new JsonParser();
                try {
                    final JsonObject responseObject = parser.parse(response).getAsJsonObject();
                    if (responseObject.has("errors")) {
                        for (final JsonElement errorElement : responseObject.get("errors").getAsJsonArray()) {

                            if ("Unknown location".equalsIgnoreCase(errorElement.getAsString()))
                                return true;
                        }
                    }
                } catch (final Exception e) {
                    Logger.logException(e);
                }
                //if here, then something different is wrong
                Logger.logException(new Exception("error on user login, but not unknown location: " + response + "; email: " + email));
            }
        }
        return false;
    }

    private void onEmailUserCreated(final MeCreateResponse response, final CreateEmailUser user) {
        // Progress is hidden on both branches: a verified email leaves the screen, and an
        // unverified one stays here with the message shown.
        hideProgress();

        if (response.isEmailVerified()) {
            // Email credentials pair the address with the device id from the request object and
            // are saved only after the server reports the email verified.
            final ApiCredentials credentials = new ApiCredentials(ApiCredentials.Provider.EMAIL, user.getEmail(), user.getDeviceId());
            credentials.save();

            // A returning user whose address was pending verification is also sent through the
            // install flow, as if new.
            if (response.isNewUser() || AppSession.getInstance().getPendingVerificationEmail() != null) {
                startInstallFlow(response.isLocationAccurate());
            } else {
                launchMainScreen();
            }

            // Clearing the pending email after finish() is fine, because finish only schedules the
            // activity's end.
            AppSession.getInstance().setPendingVerificationEmail(null);//clear pending verification email now verified
        } else {
            // Records the address, so a relaunch opens on the email form and the resend link knows
            // which address to use.
            AppSession.getInstance().setPendingVerificationEmail(user.getEmail());//record the email awaiting verification
            showVerifyMessage();
        }
    }

    /**
     * Has no guard of its own. The text watcher checks verifyMsgShown first, but
     * onEmailUserCreated calls this directly, so the fade can restart over an already shown
     * message.
     */
    private void showVerifyMessage() {
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(verifyMsgView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(resendButton, "alpha", 0, 1)
        );
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                verifyMsgView.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                // Set when the fade starts rather than when it ends, so the text watcher sees the
                // new state immediately.
                verifyMsgShown = true;
            }
        });
        set.start();
    }

    private void hideVerifyMessage() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(verifyMsgView, "alpha", 1, 0),
                ObjectAnimator.ofFloat(resendButton, "alpha", 1, 0)
        );
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                verifyMsgView.setVisibility(View.GONE);
                resendButton.setVisibility(View.INVISIBLE);
                // The flag flips only after the fade ends. Typing during those 300 ms still sees
                // it as shown.
                verifyMsgShown = false;
            }
        });
        set.start();
    }

    private void launchMainScreen() {
        try {
            // Failure to authorize bug reports is only logged and does not block entering the app.
            BugReportAuthorizer.authorize();
        } catch (final Exception e) {
            Logger.log("Failed to attach authorization to bug report");
        }
        // lastLatLng may still be null if no fix arrived before login.
        ArtistViewTracker.trackLocation(this, lastLatLng);

        // Stores whether any home-screen widgets using WidgetReceiver exist, as a flag in the
        // session.
        final int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetReceiver.class));
        AppSession.getInstance().setHasWidgets(appWidgetIds.length > 0);
        final Intent intent = BaseFragmentActivity.createIntent(this);
        // Marks the main screen's intent as coming from this login flow.
        intent.putExtra("from_login_flow", true);
        startActivity(intent);
        // finish() takes this screen off the back stack, so back from the next screen does not
        // return to login.
        finish();
    }

    private void startInstallFlow(final boolean isLocationAccurate) {

        //start install flow
        final Intent intent = isLocationAccurate ? new Intent(this, InstallFlowSourcesActivity.class)
                : new Intent(this, InstallFlowLocationActivity.class);
        ArtistViewTracker.trackLocation(this, lastLatLng);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the dialog is dismissed, and a denial are both ignored.
        if (0 < grantResults.length && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
            switch (requestCode) {
                case 33:

                    // Code 33 is the location request made in requestLocation. Granting it
                    // connects the client, which leads to onConnected.
                    apiClient.connect();
                    break;
                case 34:
                    // Code 34 reads the device account email and writes it into the field, even
                    // when it is null.
                    accountEmail = getGoogleAccountEmail();
                    emailField.setText(accountEmail);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from disconnecting is caught, so teardown continues, and its message
            // is logged.
            apiClient.disconnect();
        } catch (final Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Fallback stages for the location sent with a create request, tried in declaration order
     * after "Unknown location" errors.
     */
    private enum LoginAttempt {
        NORMAL,
        TIMEZONE,
        SAN_DIEGO
    }

    /**
     * One-shot background lookup of lastLatLng. The coordinate is read when doInBackground runs,
     * not when the task is created.
     */
    private class ReverseGeocodeTask extends AsyncTask<Void, Void, Address> {

        @Override
        protected Address doInBackground(final Void... params) {
            return geocodeLocation(params);
        }

        @Override
        protected void onPostExecute(final Address result) {
            showPlaceName(result);
        }

        protected Address geocodeLocation(final Void... params) {

            try {
                final Geocoder geocoder = new Geocoder(getApplicationContext());
                // Asks for at most one match. An empty list makes get(0) throw, and that is
                // caught, logged and turned into a null result.
                final List<Address> addresses = geocoder.getFromLocation(lastLatLng.latitude, lastLatLng.longitude, 1);

                Logger.logValue("address match", addresses.get(0).toString());
                return addresses.get(0);
            } catch (final Exception ex) {
                Logger.logException(ex);
            }
            return null;
        }

        /**
         * Runs on the main thread after the lookup. Examples: locality "Austin" in the US with
         * admin area "Texas" gives "Austin, Texas", while a non-US address gives the country code,
         * as in "Paris, FR". A null address leaves placeName unchanged.
         */
        protected void showPlaceName(final Address address) {
            try {
                if (null != address) {
                    final String city = address.getLocality();
                    // A null country code throws here. The outer catch logs it and leaves
                    // placeName unchanged.
                    final boolean outsideUs = !address.getCountryCode().equals("US");
                    final String regionOrCountry = outsideUs ? address.getCountryCode() : address.getAdminArea();
                    // String.format writes a null locality or admin area as the text "null", for
                    // example "null, FR".
                    placeName = String.format("%s, %s", city, regionOrCountry);

                    Logger.logValue("user location formatted: ", placeName);
                }
            } catch (final Exception ex) {
                Logger.logException(ex);
            }
        }

    }

}
