/*
 * Builds a screen for linking an outside account, with subclasses supplying the image, the view
 * parameters, the connection status and the connect and disconnect actions. initLayout first binds
 * every view. It then stores createViewParams() in viewParams and configures the inputs from it.
 * Next it shows either the connected or the disconnected state, and fills in the terms and
 * description text. Each click on the connect button re-reads isConnected() and routes to
 * onDisconnectRequested or onConnectRequested. showConnectedState and showDisconnectedState switch
 * between the credential inputs and the logged-in panel, and both depend on views and params set
 * in initLayout.
 */
package com.elvavik.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.LinkedAccountViewParams;
import com.elvavik.library.core.model.TermsOfServiceAndPrivacyPolicy;
import com.elvavik.library.core.view.TitledEditText;

import unnamed.NightModeManager;
import unnamed.LinkHighlightMovementMethod;

public abstract class BaseLinkedAccountActivity extends BaseActivity
{
    /**
     * Set once in initLayout from createViewParams(). setupInputFields, showDisconnectedState and
     * the terms and description setup all read it, so it is null until initLayout has run.
     */
    public LinkedAccountViewParams viewParams;

    public ImageView accountImageView;

    public TitledEditText emailInput;

    public TitledEditText passwordInput;

    public Button connectButton;

    public LinearLayout loggedInLayout;

    public TextView loggedInTextView;

    public TextView descriptionView;

    public TextView loggedInUsernameView;

    public TextView termsView;

    public ImageView profilePicView;

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
    }

    /**
     * Called from onConnectClicked when isConnected() is false at click time.
     */
    public abstract void onConnectRequested();
    /**
     * Called from onConnectClicked when isConnected() is true at click time.
     */
    public abstract void onDisconnectRequested();

    public abstract int getAccountImageResId();
    public abstract LinkedAccountViewParams createViewParams();
    /**
     * Read during layout to pick the initial state, and read again on every connect button click.
     */
    public abstract boolean isConnected();

    /**
     * Hook run when either input's keyboard action is IME_ACTION_DONE. It does nothing by default.
     */
    public void onSubmitAction() {}

    /**
     * Zero means no tint. initLayout applies a non-zero colour only when dark mode is on.
     */
    public int getImageTintColor()
    {
        return 0;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_linked_accounts_base;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        accountImageView = findViewById(R.id.alab_account_image_view);
        emailInput = findViewById(R.id.alab_email_titled_edit_text);
        passwordInput = findViewById(R.id.alab_password_titled_edit_text);
        descriptionView = findViewById(R.id.alab_text_view);
        connectButton = findViewById(R.id.alab_connect_button);
        loggedInLayout = findViewById(R.id.alab_logged_in_linear_layout);
        loggedInTextView = findViewById(R.id.alab_logged_in_text_view);
        loggedInUsernameView = findViewById(R.id.alab_logged_in_username_text_view);
        termsView = findViewById(R.id.alab_terms_of_service);
        profilePicView = findViewById(R.id.alab_profile_pic_image_view);
        accountImageView.setImageResource(getAccountImageResId());
        if(NightModeManager.isDarkMode() && getImageTintColor() != 0)
        {
            ImageViewCompat.setImageTintList(accountImageView, ColorStateList.valueOf(getImageTintColor()));
        }
        emailInput.getEditText().setSingleLine(true);
        passwordInput.getEditText().setSingleLine(true);
        emailInput.setClearButtonListener();
        passwordInput.setClearButtonListener();
        emailInput.addDefaultTextWatcher();
        passwordInput.addDefaultTextWatcher();
        // Must run before setupInputFields and the state methods below, because they all
        // dereference viewParams.
        viewParams = createViewParams();
        setupInputFields();
        // The connected state shows the logged-in panel and a Disconnect label. Otherwise only the
        // inputs that viewParams enables are shown.
        if(!isConnectionDisabled())
        {
            if(isConnected())
            {
                showConnectedState();
            }
            else
            {
                showDisconnectedState();
            }
        }
        else
        {
            showLoginState();
        }

        TermsOfServiceAndPrivacyPolicy termsOfServiceAndPrivacyPolicy = viewParams.getTermsAndPrivacy();
        if (termsOfServiceAndPrivacyPolicy != null)
        {
            termsView.setVisibility(View.VISIBLE);
            // The string resource takes four format arguments in this order: terms company, terms
            // link, privacy company, privacy link. The formatted result is then parsed as HTML.
            Spanned text = Html.fromHtml(getString(R.string.by_proceeding_you_agree_with_terms_of_service_and_privacy_policy,
                    termsOfServiceAndPrivacyPolicy.getTermsOfServiceCompany(), termsOfServiceAndPrivacyPolicy.getTermsOfServiceLink(),
                    termsOfServiceAndPrivacyPolicy.getPrivacyPolicyCompany(), termsOfServiceAndPrivacyPolicy.getPrivacyPolicyLink()));
            termsView.setText(text);
            // Linkify makes plain URLs, email addresses and phone numbers in the text tappable,
            // and the movement method dispatches touches on those links.
            Linkify.addLinks(termsView, Linkify.ALL);
            termsView.setMovementMethod(LinkHighlightMovementMethod.getInstance());
        }
        else
        {
            termsView.setVisibility(View.GONE);
        }

        String description = viewParams.getDescription();
        // A null description hides the view entirely instead of leaving an empty text line.
        if (description != null)
        {
            descriptionView.setText(viewParams.getDescription());
        }
        else
        {
            descriptionView.setVisibility(View.GONE);
        }

        connectButton.setOnClickListener(view ->
        {
            onConnectClicked();
        });

        //tablet work below
        if(isTablet())
        {
            LinearLayout linearLayout = findViewById(R.id.alab_linear_layout);
            // On tablets the content column gets a fixed width from resources instead of its
            // layout width.
            linearLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen.alab_linear_layout_tablet_width);
            if(!isLandscape())
            {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) accountImageView.getLayoutParams();
                // In portrait the account image is pushed down by 15% of the y value of
                // getScreenSize(). For a y of 2000 px the top margin becomes 300 px. The int cast
                // truncates, so a y of 1999 gives 299.
                params.topMargin = (int) (getScreenSize().y * 0.15);
            }
        }
    }

    /**
     * Reads isConnected() at click time, so the same button disconnects or connects depending on
     * the current status.
     */
    public final void onConnectClicked()
    {
        if(isConnected())
        {
            onDisconnectRequested();
        }
        else
        {
            onConnectRequested();
        }
    }

    public final boolean isConnectionDisabled()
    {
        return false;
    }

    public void showConnectedState()
    {
        // INVISIBLE rather than GONE keeps the inputs' space reserved, so the surrounding views
        // keep their position while the logged-in panel is shown.
        emailInput.setVisibility(View.INVISIBLE);
        passwordInput.setVisibility(View.INVISIBLE);
        loggedInLayout.setVisibility(View.VISIBLE);
        connectButton.setText(R.string.disconnect);
        updateConnectedViews(loggedInTextView, loggedInUsernameView, profilePicView);
    }

    /**
     * Empty hook called from showConnectedState with the three logged-in views, so a subclass can
     * fill them in.
     */
    public void updateConnectedViews(TextView loggedInTextView, TextView loggedInUsernameView, ImageView profilePic)
    {
    }

    /**
     * Clears any username left over from the connected state. An unused email field turns
     * INVISIBLE and keeps its space, while an unused password field turns GONE and collapses.
     */
    public void showDisconnectedState()
    {
        loggedInUsernameView.setText("");
        loggedInLayout.setVisibility(View.GONE);
        if(viewParams.hasAccountField())
        {
            emailInput.setVisibility(View.VISIBLE);
        }
        else
        {
            emailInput.setVisibility(View.INVISIBLE);
        }
        connectButton.setText(R.string.connect);
        if(viewParams.hasPasswordField())
        {
            passwordInput.setVisibility(View.VISIBLE);
        }
        else
        {
            passwordInput.setVisibility(View.GONE);
        }
    }

    public void showLoginState()
    {
        showDisconnectedState();
    }

    /**
     * Sets keyboard actions so the email field offers Next when a password field follows it and
     * Done when it is the only field. The password field always offers Done.
     */
    public void setupInputFields()
    {
        passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        if(viewParams.hasPasswordField())
        {
            passwordInput.setVisibility(View.VISIBLE);
            passwordInput.getEditText().setHint(viewParams.getPasswordHint());
            passwordInput.getTitleTextView().setText(viewParams.getPasswordHint());
            passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            emailInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            emailInput.resetState();
        }
        else
        {
            passwordInput.setVisibility(View.GONE);
            emailInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        emailInput.getEditText().setHint(viewParams.getAccountHint());
        emailInput.getTitleTextView().setText(viewParams.getAccountHint());
        emailInput.resetState();
        emailInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        TextView.OnEditorActionListener editorActionListener = ((v, actionId, event) -> {

            // Only Done triggers onSubmitAction. Next falls through to the system's default focus
            // move.
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                onSubmitAction();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after onSubmitAction.
            return false;
        });
        emailInput.getEditText().setOnEditorActionListener(editorActionListener);
        passwordInput.getEditText().setOnEditorActionListener(editorActionListener);
    }
}
