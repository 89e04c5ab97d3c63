/*
 * Base screen for linking an external account, where subclasses supply login state, the connect
 * and disconnect actions, the icon, the hints and which input fields exist. initLayout sets up the
 * toolbar unless the flags say otherwise, binds the views, configures the fields once, and then
 * shows either the logged-in or the logged-out layout. One button toggles between
 * connectAccounts() and disconnectAccount(), and its label follows the layout that is shown. The
 * layout changes only when setLoggedInLayout or setLoggedOutLayout is called; nothing in this
 * class calls them again after a connect or a disconnect.
 */
package com.elvavik.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.view.TitledEditText;

public abstract class BaseLinkedAccountActivity extends BaseActivity {

    /**
     * Assigned in initLayout and null until it runs.
     */
    protected ImageView mAccountImageView;
    protected TitledEditText mAccountTitledEditText;
    protected TitledEditText mPasswordTitledEditText;
    protected TextView mDescriptionTextView;
    protected Button mConnectButton;
    protected LinearLayout mLoggedInLinearLayout;
    protected TextView mLoggedInTitleTextView;
    protected TextView mLoggedInUsernameTextView;
    protected ImageView mProfilePicImageView;

    /**
     * The connect button calls one of these two, chosen by isLoggedIn() at the moment of the
     * click.
     */
    protected abstract void connectAccounts();

    protected abstract void disconnectAccount();

    protected abstract boolean isLoggedIn();

    protected abstract int getAccountImage();

    /**
     * When this returns false, the description view is GONE and getDescription() is never read.
     */
    protected abstract boolean hasDescriptionTextView();

    protected abstract boolean hasPasswordField();

    protected abstract String getAccountHint();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_linked_accounts_base;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {


        // The toolbar is skipped when the flags from buildFlags() contain the no_toolbar integer
        // resource; otherwise it becomes the action bar with an up arrow and getToolbarTitle() as
        // its title.
        if (!getFlags().contains(getResources().getInteger(R.integer.no_toolbar))) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getToolbarTitle());
        }

        mAccountImageView = (ImageView) findViewById(R.id.alab_account_image_view);
        mAccountTitledEditText = (TitledEditText) findViewById(R.id.alab_email_titled_edit_text);
        mPasswordTitledEditText = (TitledEditText) findViewById(R.id.alab_password_titled_edit_text);
        mDescriptionTextView = (TextView) findViewById(R.id.alab_text_view);
        mConnectButton = (Button) findViewById(R.id.alab_connect_button);
        mLoggedInLinearLayout = (LinearLayout) findViewById(R.id.alab_logged_in_linear_layout);
        mLoggedInTitleTextView = (TextView) findViewById(R.id.alab_logged_in_text_view);
        mLoggedInUsernameTextView = (TextView) findViewById(R.id.alab_logged_in_username_text_view);
        mProfilePicImageView = (ImageView) findViewById(R.id.alab_profile_pic_image_view);


        mAccountImageView.setImageResource(getAccountImage());
        // Keeping each field to one line makes the keyboard show the IME action set in
        // setUpLoggedOutLayout instead of a newline key.
        mAccountTitledEditText.getEditText().setSingleLine(true);
        mPasswordTitledEditText.getEditText().setSingleLine(true);
        mAccountTitledEditText.setDefaultClearBehavior();
        mPasswordTitledEditText.setDefaultClearBehavior();
        // Hints, input type and editor listeners are set once here, before a layout is chosen, so
        // both states work with the same configured fields.
        setUpLoggedOutLayout();

        // loginOnline() returns false here, so isLoggedIn() decides which layout is shown first.
        if (!loginOnline()) {
            if (isLoggedIn()) {
                setLoggedInLayout();

            } else {
                setLoggedOutLayout();

            }
        } else {
            setOnlineLogin();
        }


        ///// set description text /////////////////////////////////////
        if (hasDescriptionTextView()) {
            mDescriptionTextView.setText(getDescription());
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }

        ///// set button listeners ////////////////////////////////
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectOrDisconnectAccounts();
            }
        });

        // on tablets, narrow the content and push the account image down in portrait
        if (isTablet()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.alab_linear_layout);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();

            params.width = (int) getResources().getDimension(R.dimen.alab_linear_layout_tablet_width);

            if (!isLandscape()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mAccountImageView.getLayoutParams();
                // In portrait on a tablet the account image is pushed down by 15% of the screen
                // height; for example, a height of 2000 px gives a topMargin of 300.
                marginLayoutParams.topMargin = (int) (getScreenSize().y * 0.15);
            }


        }
    }

    @Override
    protected int[] buildFlags() {
        // The flags come only from this resource array, replacing the superclass flags instead of
        // adding to them.
        return getResources().getIntArray(R.array.base_linked_account_activity_flags);
    }

    private boolean loginOnline() {
        return false;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {

    }

    private void connectOrDisconnectAccounts() {
        if (isLoggedIn()) {
            disconnectAccount();
        } else {
            connectAccounts();
        }
    }

    /**
     * These hooks do nothing by default; subclasses override the ones they need.
     */
    protected void setProfileView(TextView titleTextView, TextView nameTextView, ImageView profileImageView) {

    }

    protected void facebookLogin() {

    }

    protected void doneAction() {

    }

    /**
     * Both return null unless they are overridden, which leaves the password hint, the password
     * title and the description text empty.
     */
    protected String getPasswordHint() {
        return null;
    }

    protected String getDescription() {
        return null;
    }


    /**
     * The fields become INVISIBLE rather than GONE, so they keep their space while the logged-in
     * block is shown and the button reads disconnect.
     */
    protected void setLoggedInLayout() {
        mAccountTitledEditText.setVisibility(View.INVISIBLE);
        mPasswordTitledEditText.setVisibility(View.INVISIBLE);
        mLoggedInLinearLayout.setVisibility(View.VISIBLE);
        mConnectButton.setText(R.string.disconnect);
        ///// manage profile pic here, call a method from the implementing class to easily edit theese properties of this class
        setProfileView(mLoggedInTitleTextView, mLoggedInUsernameTextView, mProfilePicImageView);
    }

    protected void setLoggedOutLayout() {
        // The username is cleared so a previous name is not left in the hidden block if it is
        // shown again later.
        mLoggedInUsernameTextView.setText("");

        mLoggedInLinearLayout.setVisibility(View.GONE);

        // A missing email field stays INVISIBLE and keeps its space, whereas a missing password
        // field below is GONE and collapses.
        if (hasEmailField()) {
            mAccountTitledEditText.setVisibility(View.VISIBLE);
        } else {
            mAccountTitledEditText.setVisibility(View.INVISIBLE);
        }
        mConnectButton.setText(R.string.connect);

        if (hasPasswordField()) {
            mPasswordTitledEditText.setVisibility(View.VISIBLE);
        } else {
            mPasswordTitledEditText.setVisibility(View.GONE);
        }
    }

    protected boolean hasEmailField() {
        return true;
    }

    protected void setUpLoggedOutLayout() {
        mPasswordTitledEditText.getEditText().setImeOptions(6);

        // With a password field, the account field's action is NEXT, which moves focus to the
        // password; without one, the account field's action is DONE, which triggers doneAction().
        if (hasPasswordField()) {
            mPasswordTitledEditText.setVisibility(View.VISIBLE);
            mPasswordTitledEditText.getEditText().setHint(getPasswordHint());
            mPasswordTitledEditText.getTitleTextView().setText(getPasswordHint());
            mPasswordTitledEditText.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            mAccountTitledEditText.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mAccountTitledEditText.hideXandTitle();
        } else {
            mPasswordTitledEditText.setVisibility(View.GONE);
            mAccountTitledEditText.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        mAccountTitledEditText.getEditText().setHint(getAccountHint());
        mAccountTitledEditText.getTitleTextView().setText(getAccountHint());
        mAccountTitledEditText.hideXandTitle();
        mAccountTitledEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // One listener serves both fields, and only DONE calls doneAction(). Returning false
        // leaves the action unconsumed, so the default handling still runs.
        TextView.OnEditorActionListener onEditListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneAction();
                }
                return false;
            }
        };

        mAccountTitledEditText.getEditText().setOnEditorActionListener(onEditListener);
        mPasswordTitledEditText.getEditText().setOnEditorActionListener(onEditListener);
    }

    /**
     * The default online path just shows the logged-out layout.
     */
    protected void setOnlineLogin(){
        setLoggedOutLayout();
    }
}
