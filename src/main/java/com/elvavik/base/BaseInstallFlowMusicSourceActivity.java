/*
 * Shared account-linking screen for a source. It shows either a username field with an optional
 * password field, or a single button. Entered values are checked for emptiness and then handed to
 * the subclass's handleAccountSync, which reports progress back through helper methods. Those
 * helpers toggle the progress spinner, the caption below the fields, the checkmark and the
 * logged-in section. The underlined skip link calls nextStep, and subclasses can adjust the fields
 * through setUpUsernameField and setUpPasswordField.
 */
package com.elvavik.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;

/**
 * This class provides a reusable layout for the screens where user needs to link
 * their account to the app.
 **/
public abstract class BaseInstallFlowMusicSourceActivity extends AbsInstallFlowMusicSourceActivity {

    /**
     * Exposed to subclasses; assigned in initLayout.
     */
    protected EditText mUsername;
    protected EditText mPassword;
    private View mEntryFieldsSection;
    private View mLoggedInSection;
    private TextView mBelowCaption;
    private TextView mSkip;
    private TextView mProfileName;
    private ProgressBar mProgressSpinner;
    private ImageView mProfileImage;
    private ImageView mCheckmark;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_music_source;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mProgressSpinner = (ProgressBar) findViewById(R.id.aifms_progress);
        mBelowCaption = (TextView) findViewById(R.id.aifms_below_edit_text_caption);
        mCheckmark = (ImageView) findViewById(R.id.aifms_checkmark);
        mProfileImage = (ImageView) findViewById(R.id.aifms_profile_image);
        mProfileName = (TextView) findViewById(R.id.aifms_account_name);
        mLoggedInSection = findViewById(R.id.aifms_logged_in_section);
        mEntryFieldsSection = findViewById(R.id.aifms_entry_fields);
        // With a password field, the caption below the fields shows the no-saved-password notice.
        if (hasPasswordField()) {
            mBelowCaption.setVisibility(View.VISIBLE);
            mBelowCaption.setText(R.string.we_dont_save_password);
        }
        ImageView iv = (ImageView) findViewById(R.id.aifms_logo);
        iv.setImageResource(getLogoResId());
        // The logo is tinted white regardless of the drawable's own colors.
        iv.setColorFilter(ContextCompat.getColor(this, R.color.white));
        int overriddenImageTopMargin = overrideImageTopMargin();
        // Only a positive override changes the top margin; 0 keeps the layout's margin. The cast
        // requires the logo's parent to be a LinearLayout.
        if (overriddenImageTopMargin > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            params.setMargins(
                    params.leftMargin,
                    overriddenImageTopMargin,
                    params.rightMargin,
                    params.bottomMargin
            );
            iv.setLayoutParams(params);
        }

        mUsername = (EditText) findViewById(R.id.aifms_edit_text_username);
        // Without a password field, the username field becomes the last field and submits on its
        // Done action. With a password field, only the password field submits.
        if (!hasPasswordField()) {
            mUsername.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The listener accepts the Done action, or a hardware Enter that arrives as
                    // IME_NULL with a key-down event. The key-up event does not match, so one
                    // press submits once.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        return onInfoEntered(mUsername.getText().toString());
                    } else {
                        return false;
                    }
                }
            });
        }

        mPassword = (EditText) findViewById(R.id.aifms_edit_text_password);
        // This listener is attached even when the password field is later hidden.
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The username and password are passed as two values, so params[1] exists in
                    // onInfoEntered.
                    return onInfoEntered(mUsername.getText().toString(), mPassword.getText().toString());
                } else {
                    return false;
                }
            }
        });
        if (!hasPasswordField()) {
            mPassword.setVisibility(View.GONE);
        }

        // set size of progress spinner
        mProgressSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressSpinner.getLayoutParams();
                params.height = mUsername.getHeight();
                params.width = mUsername.getHeight();
                mProgressSpinner.setLayoutParams(params);

                int padding = (int) getResources().getDimension(R.dimen.progress_inset_edit_text_padding);
                mProgressSpinner.setPadding(padding, padding, padding, padding);
                mProgressSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        Button button = (Button) findViewById(R.id.aifms_button);
        // In single-button mode the caption and both fields are hidden. The button calls
        // handleAccountSync with no arguments, so the subclass receives an empty array.
        if (hasSingleButtonOnly()) {
            button.setVisibility(View.VISIBLE);
            mBelowCaption.setVisibility(View.GONE);
            mUsername.setVisibility(View.GONE);
            mPassword.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAccountSync();
                }
            });
        }

        mSkip = (TextView) findViewById(R.id.aifms_skip);
        // The skip label is wrapped in HTML underline tags so it renders as underlined link text.
        mSkip.setText(Html.fromHtml("<u>" + getString(R.string.skip) + "</u>"));
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        // These hooks run after the default listeners are attached, so subclass overrides can
        // replace them.
        setUpUsernameField(mUsername);
        setUpPasswordField(mPassword);

        showKeyboard();
    }

    /**
     * A toast is shown and false returned when the username is empty, or when a password field
     * exists and the password is empty. For example, ("bob", "") on a password screen shows the
     * enter_password toast. True is returned only after the values are handed to
     * handleAccountSync.
     */
    private boolean onInfoEntered(String... params) {
        if (params[0].length() == 0) {
            Toast.makeText(this, R.string.enter_valid_username, Toast.LENGTH_SHORT).show();
        } else if (hasPasswordField() && params[1].length() == 0) {
            Toast.makeText(this, R.string.enter_password, Toast.LENGTH_SHORT).show();
        } else {
            handleAccountSync(params);
            return true;
        }
        return false;
    }

    protected abstract int getLogoResId();

    protected abstract boolean hasPasswordField();

    protected abstract boolean hasSingleButtonOnly();

    /**
     * Receives the username alone, the username and password, or nothing when called from the
     * single button.
     */
    protected abstract void handleAccountSync(String... usernameAndPassword);

    protected void clearUsernameField() {
        mUsername.setText("");
    }

    protected void clearPasswordField() {
        mPassword.setText("");
    }

    /**
     * Override in subclasses where the implementation needs to be different
     * @param usernameField
     */
    protected void setUpUsernameField(EditText usernameField) {
        // nothing additional to do here...
    }

    /**
     * Override in subclasses where the implementation needs to be different
     * @param passwordField
     */
    protected void setUpPasswordField(EditText passwordField) {
        // nothing additional to do here...
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setProgressSpinnerVisibility(int state) {
        mProgressSpinner.setVisibility(state);
    }

    protected void setBelowCaptionFindingUser() {
        mBelowCaption.setVisibility(View.VISIBLE);
        mBelowCaption.setText(R.string.finding_user);
    }

    protected void setBelowCaptionUserNotFound() {
        mBelowCaption.setVisibility(View.VISIBLE);
        mBelowCaption.setText(R.string.user_not_found);
    }

    protected void setBelowCaptionGone() {
        mBelowCaption.setVisibility(View.GONE);
    }

    protected void setCheckmarkVisible() {
        mCheckmark.setVisibility(View.VISIBLE);
    }

    protected int overrideImageTopMargin() {
        return 0;
    }

    /**
     * Replaces the entry fields with the logged-in section and loads the profile image, using a
     * placeholder drawable.
     */
    protected void setLoggedIn(String username, String imageUrl) {
        mLoggedInSection.setVisibility(View.VISIBLE);
        mEntryFieldsSection.setVisibility(View.GONE);
        mProfileName.setText(username);
        displayPersonImage(imageUrl, R.drawable.user_placeholder, mProfileImage);
    }

    protected void hideSkip() {
        // Fades the skip link from opaque to transparent over 400 ms. It is set to GONE only when
        // the animation ends, so it stops taking clicks and space after the fade.
        Animator animator = ObjectAnimator.ofFloat(mSkip, "alpha", 1f, 0f).setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSkip.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
