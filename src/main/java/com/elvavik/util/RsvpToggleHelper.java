/*
 * Turns an RSVP tap for one event into a server update, first routing Facebook accounts, and
 * non-Facebook users who accept the connect offer, through login, account upgrade and
 * publish-permission prompts. After the server accepts a status, it is written to the local
 * database, followed by a one-time add-to-calendar question, a calendar write (behind a runtime
 * permission request on API 23+), an optional widget refresh and the caller's callback. The same
 * class wires Facebook and Twitter sharing switches to the sharing preferences. A status waiting
 * on the calendar permission answer is held in a field until onRequestPermissionsResult consumes
 * it.
 */
package com.elvavik.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.ElvavikApplication;
import com.elvavik.InviteFriendsToEventActivity;
import com.elvavik.R;
import com.elvavik.TwitterLinkedAccountsActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.constant.Constants;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.dialog.BasicAlertDialogHelper;
import com.elvavik.dialog.CalendarAccountsDialogHelper;
import com.elvavik.fragment.InviteFriendsToEventFragment;
import com.elvavik.interfaces.OnActionCompletedListener;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.CreateFacebookUser;
import com.elvavik.object.Me;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.service.UpdateWidgetService;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * mEventId, mActivity and mFragment are set only in the constructor, so every RSVP, calendar entry
 * and invite this helper makes targets the one event it was built for.
 */
public class RsvpToggleHelper {

    /**
     * Used as the context for API calls, the database, dialogs and toasts, and as the fallback
     * target for permission requests and logout.
     */
    private BaseActivity mActivity;

    /**
     * Status waiting on the WRITE_CALENDAR answer, with -1 meaning none is pending; set just
     * before the request-35 permission prompt and reset to -1 after any non-empty request-35
     * result.
     */
    private int mRSVPStatusForPermissionCallback = -1;

    /**
     * Told of the outcome of each server request sent by updateRsvpStatus: the status on success,
     * or a failure after a network error.
     */
    private OnRsvpSuccessfulCallback mCallback;

    private AnalyticsHelper mAnalyticsHelper;

    /**
     * Holds only the connect-to-Facebook dialog so onStop can dismiss it; the calendar question
     * dialog is not kept.
     */
    private AlertDialog mDialog;

    private int mEventId;

    /**
     * When attached, permission requests go through this fragment so the result reaches the
     * fragment's own callback; null or detached falls back to the activity.
     */
    private Fragment mFragment;

    /**
     * The fragment may be null; the analytics helper is created once here and shared by every
     * dialog and toggle handler.
     */
    public RsvpToggleHelper(BaseActivity activity, @Nullable Fragment fragment, int eventId, OnRsvpSuccessfulCallback callback) {
        mActivity = activity;
        mEventId = eventId;
        mCallback = callback;
        mFragment = fragment;
        mAnalyticsHelper = new AnalyticsHelper(mActivity);
    }

    /**
     * The path depends on the stored account: no credentials logs the user out, a Facebook account
     * goes to handleFacebookFlow, and any other account either sends the status at once or first
     * shows the connect-to-Facebook dialog. The status is passed unchanged through each
     * asynchronous step to updateRsvpStatus.
     */
    public void onRsvpStatusUpdateClick(final int status) {
        // Only statuses 1 and 2 send an analytics event; any other value skips tracking but
        // follows the same RSVP path.
        if (status == 1) {
            mAnalyticsHelper.trackEvent("RSVP", "Going");
        } else if (status == 2) {
            mAnalyticsHelper.trackEvent("RSVP", "Interested");
        }
        Credentials credentials = Credentials.getCurrentUserCredentials();
        // Without stored credentials nothing is sent: the user sees a toast and is logged out.
        if (credentials == null) {
            Toast.makeText(mActivity, R.string.you_must_be_logged_in_to_do_this, Toast.LENGTH_SHORT).show();
            mActivity.logout();
        } else if (credentials.isFacebookUser()) {
            // The SDK already holds a token in memory, so the permission check can read it
            // directly.
            if (AccessToken.getCurrentAccessToken() != null) {
                handleFacebookFlow(status);
            } else {
                // Rebuilds an SDK token from the stored auth token and id so handleFacebookFlow
                // has a current token to read. Because the declared list here is
                // FACEBOOK_LOGIN_PERMISSIONS, handleFacebookFlow finds the write permissions on
                // this token only if that constant contains them.
                AccessToken accessToken = new AccessToken(
                        credentials.getAuthToken(), mActivity.getString(R.string.facebook_application_id),
                        credentials.getAuthId(), Arrays.asList(Constants.FACEBOOK_LOGIN_PERMISSIONS),
                        null, null, null, null);
                AccessToken.setCurrentAccessToken(accessToken);
                Profile profile = Profile.getCurrentProfile();
                // With no cached profile, the tracker waits for the fetch below; it ignores null
                // profiles and stops itself on the first real one so handleFacebookFlow runs once.
                if (profile == null) {
                    ProfileTracker tracker = new ProfileTracker() {
                        @Override  
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            if (currentProfile != null) {
                                this.stopTracking();
                                handleFacebookFlow(status);
                            }
                        }
                    };
                    tracker.startTracking();
                    // The fetch is started after tracking begins so the profile change cannot
                    // arrive before the tracker is listening.
                    Profile.fetchProfileForCurrentAccessToken();
                } else {
                    handleFacebookFlow(status);
                }
            }
        } else if (Preferences.getInstance().hasAskedAboutFacebook()) {
            updateRsvpStatus(status);
        } else {
            // First RSVP by a non-Facebook user: the connect dialog decides whether the status
            // goes through Facebook login and upgrade or is sent as is.
            AlertDialog.Builder builder = BasicAlertDialogHelper.createTwoButtonBuilder(mActivity, mActivity.getString(R.string.connect_to_facebook_dialog_title),
                    mActivity.getString(R.string.connect_to_facebook_dialog_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    mAnalyticsHelper.trackEvent("Sync Facebook Dialog", "Button Click", "OK", 0L);
                                    // Login succeeded: the account is upgraded to a Facebook user
                                    // before the publish-permission step, whose asked flag the
                                    // dialog set is cleared so that step runs. A failed upgrade
                                    // only shows a toast and does not continue.
                                    promptFacebookLogin(new FacebookCallback<LoginResult>() {
                                        @Override
                                        public void onSuccess(LoginResult loginResult) {
                                            Profile profile = Profile.getCurrentProfile();
                                            if (profile == null) {
                                                ProfileTracker tracker = new ProfileTracker() {
                                                    @Override
                                                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                                        makeFacebookUpgradeApiRequest(loginResult, currentProfile, new VolleyRequestListener<Me>() {
                                                            @Override
                                                            public void onResponse(Me response) {
                                                                Preferences.getInstance().setHasAskedAboutFacebook(false);
                                                                handleFacebookFlow(status);
                                                            }

                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {

                                                            }
                                                        });

                                                        this.stopTracking();
                                                    }
                                                };
                                                tracker.startTracking();
                                            } else {
                                                makeFacebookUpgradeApiRequest(loginResult, profile, new VolleyRequestListener<Me>() {
                                                    @Override
                                                    public void onResponse(Me response) {
                                                        Preferences.getInstance().setHasAskedAboutFacebook(false);
                                                        handleFacebookFlow(status);
                                                    }

                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {

                                                    }
                                                });
                                            }
                                        }

                                        // A cancelled or failed login still sends the RSVP under
                                        // the existing non-Facebook account.
                                        @Override
                                        public void onCancel() {
                                            updateRsvpStatus(status);
                                        }

                                        @Override
                                        public void onError(FacebookException error) {
                                            updateRsvpStatus(status);
                                        }
                                    });
                                    break;
                                // Declining the offer sends the RSVP without any Facebook step.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    mAnalyticsHelper.trackEvent("Sync Facebook Dialog", "Button Click", "Cancel", 0L);
                                    updateRsvpStatus(status);
                                    break;
                            }
                        }
                    }
            );
            // Kept in mDialog so onStop can dismiss it with the activity.
            mDialog = builder.create();
            mDialog.show();
            // The flag is set as soon as the dialog is shown, not when a button is pressed, so a
            // dialog dismissed by onStop still counts as asked and the next tap takes the direct
            // branch above.
            Preferences.getInstance().setHasAskedAboutFacebook(true);
        }
    }


    /**
     * The callback is registered on the app-wide callback manager before the login screen opens,
     * taking the place of the login callback registered earlier.
     */
    private void promptFacebookLogin(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(Constants.FACEBOOK_LOGIN_PERMISSIONS));
    }

    /**
     * Same registration pattern as promptFacebookLogin, but asks for the publish permission set
     * instead of the read set.
     */
    private void promptFacebookWritePermissions(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, callback);
        LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(Constants.FACEBOOK_WRITE_PERMISSIONS));
    }

    /**
     * Requires a current access token; callers either found one, rebuilt one from stored
     * credentials, or reach here after a successful login. Full write permissions send the status
     * directly, a first visit asks for them once, and a user who was already asked gets the status
     * sent without them.
     */
    private void handleFacebookFlow(final int status) {
        List<String> writePermissions = Arrays.asList(Constants.FACEBOOK_WRITE_PERMISSIONS);
        // containsAll needs every entry of FACEBOOK_WRITE_PERMISSIONS on the token; holding only
        // some of them still counts as missing.
        if (AccessToken.getCurrentAccessToken().getPermissions().containsAll(writePermissions)) {
            updateRsvpStatus(status);
        } else if (!Preferences.getInstance().hasAskedAboutFacebook()) {

            LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Granting publish permissions switches on every kind of Facebook sharing in
                    // the preferences before the status is sent.
                    Preferences.getInstance().getSharing().setAllFacebookSharing(true);
                    updateRsvpStatus(status);
                    // The callback is cleared after it has handled the result so a later login
                    // result on the shared manager does not send this RSVP again; onCancel and
                    // onError do the same.
                    LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, null);
                }

                @Override
                public void onCancel() {
                    updateRsvpStatus(status);
                    LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, null);
                }

                @Override
                public void onError(FacebookException error) {
                    Print.exception(error);
                    updateRsvpStatus(status);
                    LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, null);
                }
            });
            // Permission prompt first, then the flag, so the publish request is shown at most once
            // until something resets the flag.
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, writePermissions);
            Preferences.getInstance().setHasAskedAboutFacebook(true);
        } else {
            // Write permissions were declined earlier, so the status is sent without asking again.
            updateRsvpStatus(status);
        }
    }

    /**
     * Sends the status to the server; only a successful response touches the local database,
     * calendar, widget and callback, while an error just calls onRsvpFailed and leaves local data
     * as it was.
     */
    private void updateRsvpStatus(final int status) {
        final ApiHelper apiHelper = new ApiHelper(mActivity);
        apiHelper.updateRsvpStatus(mEventId, status, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                // Local copy is changed only after the server accepts the status, so the database
                // follows what the server holds.
                DatabaseHelper.getInstance(mActivity).updateRsvpStatus(mEventId, status);

                // Ask about adding to the calendar once, unless the status is "Not Going"
                if (!Preferences.getInstance().haveRequestedToAddToCalendar() && mActivity.isActivityStarted() && status != 4) {
                    // Shown once, and only while the activity is started. Example: a first RSVP of
                    // 1 with the activity stopped skips the question and falls to the else branch,
                    // where the saved add-to-calendar preference decides.
                    AlertDialog.Builder builder = BasicAlertDialogHelper.createTwoButtonBuilder(mActivity, mActivity.getString(R.string.add_to_cal),
                            mActivity.getString(R.string.would_you_like_to_add_this_to_cal), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            mAnalyticsHelper.trackEvent("Calendar Sync Dialog", "Button Click", "OK", 0L);
                                            // Saving the answer before the permission check means
                                            // later RSVPs take the else branch; passing true asks
                                            // the user to pick a calendar account on this first
                                            // add.
                                            Preferences.getInstance().setShouldAddRsvpsToCal(true);
                                            Preferences.getInstance().setHaveAskedToAddRsvpsToCal(true);
                                            makeCalendarPermissionCheck(status, true);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            mAnalyticsHelper.trackEvent("Calendar Sync Dialog", "Button Click", "Cancel", 0L);
                                            // Declining records the choice, so nothing is added
                                            // now and later RSVPs skip the calendar.
                                            Preferences.getInstance().setShouldAddRsvpsToCal(false);
                                            Preferences.getInstance().setHaveAskedToAddRsvpsToCal(true);
                                            break;
                                    }
                                }
                            });
                    builder.create().show();
                } else {
                    // Reached when the question was already answered, the activity is not started,
                    // or the status is 4. Example: status 4 with calendar adding on leads to
                    // makeCalendarPermissionCheck(4, false) and then addRsvpToCal, which deletes
                    // the calendar entry.
                    if (Preferences.getInstance().shouldAddRSVPSToCal()) {
                        makeCalendarPermissionCheck(status, false);
                    } else {
                        Print.log("Not adding the RSVP to the calendar");
                    }
                }
                // Only an enabled widget of type "widget_rsvps" is refreshed; an exception from
                // starting the service is logged and does not stop the callback below.
                if (Preferences.getInstance().isWidgetEnabled() && Preferences.getInstance().getWidgetType().equals("widget_rsvps")) {
                    try {
                        Intent widgetUpdateIntent = new Intent(mActivity, UpdateWidgetService.class);
                        widgetUpdateIntent.putExtra("widget_update_type", 1);
                        mActivity.startService(widgetUpdateIntent);
                    } catch (Exception e) {
                        Print.exception(e);
                    }
                }
                // Runs right after the calendar dialog is shown, not after it is answered, so the
                // caller is told of success while calendar work may still be pending.
                mCallback.onRsvpSuccessful(status);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onRsvpFailed();
            }
        });
    }

    /**
     * On API 23+ WRITE_CALENDAR must be granted at runtime; below that, manifest permissions are
     * granted at install, so the calendar step runs directly. When a request is needed the status
     * is saved first, because the answer arrives later in onRequestPermissionsResult under request
     * code 35, which always passes true for showCalSelectionDialog whatever this call received.
     */
    private void makeCalendarPermissionCheck(int status, boolean showCalSelectionDialog) {
        if (Build.VERSION.SDK_INT >= 23) {
            int calendarPermissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR);
            if (calendarPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                mRSVPStatusForPermissionCallback = status;
                if(mFragment != null && mFragment.isAdded()){
                    // Fragment.requestPermissions throws when the fragment is not attached, hence
                    // the isAdded check before preferring it.
                    mFragment.requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 35);
                } else {
                    // Activity.requestPermissions exists only from API 23, which the version check
                    // above guarantees.
                    mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 35);
                }
            } else {
                chooseCalendarOrUpdateRsvp(status, showCalSelectionDialog);
            }
        } else {
            chooseCalendarOrUpdateRsvp(status, showCalSelectionDialog);
        }
    }

    private void makeContactsPermissionsCheck() {

        if (Build.VERSION.SDK_INT >= 23) {
            int calendarPermissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (calendarPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                if(mFragment != null && mFragment.isAdded()){
                    mFragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 36);
                } else {
                    mActivity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 36);
                }
            } else {
                inviteFriendsToEvent();
            }
        } else {
            inviteFriendsToEvent();
        }
    }

    /**
     * With the selection dialog, addRsvpToCal runs once the account dialog completes, whatever its
     * success flag; without it, the entry is written at once.
     */
    private void chooseCalendarOrUpdateRsvp(final int status, boolean showCalSelectionDialog) {
        if (showCalSelectionDialog) {
            CalendarAccountsDialogHelper helper = new CalendarAccountsDialogHelper(mActivity);
            helper.buildAndShow(new OnActionCompletedListener() {
                @Override
                public void onActionCompleted(boolean success) {
                    addRsvpToCal(status);
                }
            });
        } else {
            addRsvpToCal(status);
        }
    }

    /**
     * Status 4 removes the event from the device calendar; any other value, such as 1 or 2, adds
     * it with that status.
     */
    private void addRsvpToCal(int status) {
        Print.log("Adding or removing rsvp from the calendar");
        if (status != 4) {
            DatabaseHelper.getInstance(mActivity).addEventToCalendar(mEventId, status);
        } else {
            DatabaseHelper.getInstance(mActivity).deleteEventOnCalendar(mEventId);
        }
    }

    private void tryToAskToInviteFriendsToEvent() {
        if (!Preferences.getInstance().haveRequestedToInviteFriendsPostRsvp()) {
            AlertDialog.Builder builder = BasicAlertDialogHelper.createTwoButtonBuilder(mActivity, mActivity.getString(R.string.invite_friends),
                    mActivity.getString(R.string.would_you_like_to_be_prompted_to_invite_friends_post_rsvp), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    mAnalyticsHelper.trackEvent("Calendar Sync Dialog", "Button Click", "OK", 0L);
                                    Preferences.getInstance().getSharing().setInviteFriendsAfterRsvp(true);
                                    Preferences.getInstance().setHaveRequestedToInviteFriendsPostRsvp(true);
                                    makeContactsPermissionsCheck();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    mAnalyticsHelper.trackEvent("Calendar Sync Dialog", "Button Click", "Cancel", 0L);
                                    Preferences.getInstance().getSharing().setInviteFriendsAfterRsvp(false);
                                    Preferences.getInstance().setHaveRequestedToInviteFriendsPostRsvp(true);
                                    break;
                            }
                        }
                    });
            builder.create().show();
        } else if (Preferences.getInstance().getSharing().shouldInviteFriendsAfterRsvp()) {
            inviteFriendsToEvent();
        }
    }

    /**
     * A BaseMainActivity whose R.bool.isLandscape resource is true gets the invite screen as a
     * fragment in its content pane; any other host starts the invite activity with a slide-up
     * animation.
     */
    private void inviteFriendsToEvent() {
        if (mActivity instanceof BaseMainActivity && mActivity.getResources().getBoolean(R.bool.isLandscape)) {
            ((BaseMainActivity) mActivity).placeFragmentInContentPane(new InviteFriendsToEventFragment(), InviteFriendsToEventFragment.createBundle(mEventId),
                    true);
        } else {
            Print.log(mEventId);
            mActivity.startActivity(
                    InviteFriendsToEventActivity.createIntent(mActivity, mEventId),
                    ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_bottom, R.anim.shrink_into_background).toBundle()
            );
        }
    }

    /**
     * Only the connect-to-Facebook dialog is dismissed; an open calendar question dialog is left
     * alone.
     */
    public void onStop() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * With tiedToPrefs the switch shows and saves a sharing preference; without it the switch
     * state is left to the caller. A Facebook account needs no click action, so the click listener
     * is cleared, while any other account gets a click that starts the login and permission flow.
     */
    public void configureFacebookSwitch(final SwitchCompat facebookSwitch, boolean tiedToPrefs) {
        // Requires stored credentials, which are read here without a null check.
        if (Credentials.getCurrentUserCredentials().isFacebookUser()) {
            if (tiedToPrefs) {
                facebookSwitch.setChecked(Preferences.getInstance().getSharing().shouldShareRsvps());
            }
            facebookSwitch.setOnClickListener(null);
        } else {
            if (tiedToPrefs) {
                facebookSwitch.setChecked(false);
            }
            facebookSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFacebookToggleClick(facebookSwitch);
                }
            });
        }

        if (tiedToPrefs) {
            // Attached after the initial setChecked above, so setting the starting state records
            // no analytics. The preference is written only for a Facebook account; after an
            // upgrade, the setChecked calls in promptWritePermissionsForToggle pass through here
            // and save the result.
            facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mAnalyticsHelper.trackEvent("Social Toggle", "Facebook");
                    if (Credentials.getCurrentUserCredentials().isFacebookUser()) {
                        Preferences.getInstance().getSharing().setShareRsvps(isChecked);
                    }
                }
            });
        }
    }

    /**
     * With no token, the user logs in, the account is upgraded, and only then are publish
     * permissions requested; with a token, the publish prompt comes straight away. A cancelled or
     * failed login leaves the switch untouched.
     */
    private void onFacebookToggleClick(final SwitchCompat switchCompat) {
        if (AccessToken.getCurrentAccessToken() == null) {
            promptFacebookLogin(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Profile profile = Profile.getCurrentProfile();
                    if (profile == null) {
                        ProfileTracker tracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                makeFacebookUpgradeApiRequest(loginResult, currentProfile, new VolleyRequestListener<Me>() {
                                    @Override
                                    public void onResponse(Me response) {
                                        promptWritePermissionsForToggle(switchCompat);
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                });

                                this.stopTracking();
                            }
                        };
                        tracker.startTracking();
                    } else {
                        makeFacebookUpgradeApiRequest(loginResult, profile, new VolleyRequestListener<Me>() {
                            @Override
                            public void onResponse(Me response) {
                                promptWritePermissionsForToggle(switchCompat);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }
            });
        } else {
            promptWritePermissionsForToggle(switchCompat);
        }


    }

    /**
     * Builds the upgrade request from the login token, the Facebook user id and the saved location
     * name. On success the Facebook credentials and profile names are stored before the listener
     * runs; on error only a toast is shown and the listener is not called, so the callers' next
     * step never starts.
     */
    private void makeFacebookUpgradeApiRequest(final LoginResult loginResult, final Profile profile, final VolleyRequestListener<Me> listener){
        final CreateFacebookUser createFacebookUser = new CreateFacebookUser(mActivity);
        createFacebookUser.setAccessToken(loginResult.getAccessToken().getToken());
        createFacebookUser.setFacebookId(loginResult.getAccessToken().getUserId());
        createFacebookUser.setLocation(Preferences.getInstance().getLocationName());
        ApiHelper apiHelper = new ApiHelper(mActivity);
        try{
            apiHelper.upgradeToFacebookUser(createFacebookUser, new VolleyRequestListener<Me>() {
                @Override
                public void onResponse(Me response) {
                    // Credentials are stored before the listener is called, so any step the
                    // listener starts runs after the account change is saved.
                    new Credentials(Credentials.AuthMethod.FACEBOOK, createFacebookUser.getFacebookId(), createFacebookUser.getAccessToken()).store();
                    // Names come from the Facebook profile passed in, not from the server
                    // response.
                    Preferences.getInstance().setFirstName(profile.getFirstName());
                    Preferences.getInstance().setLastName(profile.getLastName());
                    listener.onResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mActivity, R.string.error_network, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (NullPointerException npe){

        }
    }

    /**
     * A grant checks the switch and a cancel or error unchecks it; with a tiedToPrefs Facebook
     * switch the checked listener then saves that choice.
     */
    private void promptWritePermissionsForToggle(final SwitchCompat switchCompat) {
        promptFacebookWritePermissions(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mAnalyticsHelper.trackEvent("Sync Facebook Dialog", "Button Click", "OK", 0L);
                switchCompat.setChecked(true);
            }

            @Override
            public void onCancel() {
                mAnalyticsHelper.trackEvent("Sync Facebook Dialog", "Button Click", "Cancel", 0L);
                switchCompat.setChecked(false);
            }

            @Override
            public void onError(FacebookException error) {
                switchCompat.setChecked(false);
            }
        });
    }

    /**
     * A non-null Twitter username in the synced accounts marks the account as linked. Without one,
     * a tap opens the linked-accounts screen for a result with request code 759 instead of
     * toggling sharing, and the checked listener saves nothing until an account is linked.
     */
    public void configureTwitterSwitch(final SwitchCompat twitterSwitch, boolean tiedToPrefs) {
        if (Preferences.getInstance().getSyncedAccounts().getTwitterUsername() != null) {
            if (tiedToPrefs) {
                twitterSwitch.setChecked(Preferences.getInstance().getSharing().shouldShareRsvpsToTwitter());
            }
            twitterSwitch.setOnClickListener(null);
        } else {
            if (tiedToPrefs) {
                twitterSwitch.setChecked(false);
            }
            twitterSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TwitterLinkedAccountsActivity.class);
                    mActivity.startActivityForResult(intent, 759);
                }
            });
        }

        if (tiedToPrefs) {
            twitterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mAnalyticsHelper.trackEvent("Social Toggle", "Twitter");
                    if (Preferences.getInstance().getSyncedAccounts().getTwitterUsername() != null) {
                        Preferences.getInstance().getSharing().setShareRsvpsToTwitter(isChecked);
                    }
                }
            });
        }

    }

    /**
     * An empty result array, which Android delivers when the request is interrupted, is ignored
     * entirely, leaving any saved status in place and isWaitingForPermissionResult still true.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        if(grantResults.length > 0){
            Print.log("Permissions Result", grantResults[0] == PackageManager.PERMISSION_GRANTED, mRSVPStatusForPermissionCallback);
            switch (requestCode){
                // Calendar result: a grant resumes with the saved status and always shows the
                // account dialog. The saved status is cleared whether the permission was granted
                // or denied.
                case 35:
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        if(mRSVPStatusForPermissionCallback != -1){
                            chooseCalendarOrUpdateRsvp(mRSVPStatusForPermissionCallback, true);
                        }
                    }
                    mRSVPStatusForPermissionCallback = -1;
                    break;
                // Contacts result: only a grant opens the invite screen; a denial does nothing.
                case 36:
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                       inviteFriendsToEvent();
                    }
                    break;
            }
        }
    }

    /**
     * True from a calendar permission request until a non-empty result for request code 35
     * arrives.
     */
    public boolean isWaitingForPermissionResult(){
        return mRSVPStatusForPermissionCallback != -1;
    }

    /**
     * onRsvpSuccessful receives the status that was sent, after the local database has been
     * updated; onRsvpFailed is called on any network error from the RSVP request.
     */
    public interface OnRsvpSuccessfulCallback {
        void onRsvpSuccessful(int status);

        void onRsvpFailed();
    }
}
