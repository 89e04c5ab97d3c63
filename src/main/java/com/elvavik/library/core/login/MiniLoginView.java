/*
 * A login panel with provider sign-in buttons that swaps in an email form and then a
 * waiting-for-verification state. Two ViewSwitchers carry the visual state: formSwitcher moves
 * between the provider buttons and the email form, tracked by the expanded flag, and
 * buttonSwitcher moves into the verification state, tracked by submitting. Each switch happens
 * only inside a method guarded by its flag, so showNext and showPrevious never run twice in a row.
 * User actions are passed to the LoginViewListener together with a LabelPair snapshot of the form.
 * setModelOptions must be called before most provider buttons will respond.
 */
package com.elvavik.library.core.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.elvavik.library.core.view.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import unnamed.AndroidUiUtils;
import unnamed.ArtistViewIds;
import unnamed.BoolRes;
import unnamed.ColorRes;
import unnamed.DialogStrings;
import unnamed.DimenRes;
import unnamed.ItemLayouts;
import unnamed.LabelPair;
import unnamed.LoginOptions;
import unnamed.LoginViewListener;
import unnamed.StyleableRes;

/**
 * The views are inflated and wired in the constructor, so every view field is non-null once
 * construction returns.
 */
public class MiniLoginView extends RelativeLayout {

    public TextView bottomText;
    public View passkeyProgress;
    public View facebookProgress;
    public View googleProgress;
    public View appleProgress;
    public View microsoftProgress;
    public View amazonProgress;
    public View loadingIndicator;
    public ViewSwitcher formSwitcher;
    public ViewSwitcher buttonSwitcher;
    public EditText emailField;
    public TextView emailHint;
    public MaterialButton googleSignInButton;
    public MaterialButton facebookSignInButton;
    public MaterialButton appleSignInButton;
    public MaterialButton microsoftSignInButton;
    public MaterialButton amazonSignInButton;
    public MaterialButton passkeyButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView resendEmailText;
    public ProgressBar resendEmailProgressBar;
    public CheckBox rememberMeCheckBox;
    public ViewGroup optionsContainer;
    public ImageView logoImage;

    public LoginOptions modelOptions;

    public LoginViewListener callback;

    /**
     * Email waiting for verification. It is non-null only between a successful setEmail(…, true)
     * or showEmailForm and the moment loading or the form is cleared.
     */
    public String email;
    /**
     * True while formSwitcher shows its second child. Only showEmailForm and hideEmailForm change
     * it.
     */
    public boolean expanded;
    /**
     * True while buttonSwitcher shows its second child. Only showLoading and hideLoading change
     * it.
     */
    public boolean submitting;

    public boolean compactLayout;

    public Snackbar snackbar;
    public AlertDialog dialog;


    public MiniLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Returns true when it consumes the back press. An active verification is cancelled first. A
     * second press then collapses the email form, unless the options say there are no login
     * methods, because then the form is the only screen.
     */
    public boolean handleBackPress() {
        if (submitting) {
            hideLoading();
            return true;
        } else if (expanded && (modelOptions == null || !modelOptions.getNoLoginMethods())) {
            hideEmailForm();
            return true;
        }
        return false;
    }

    /**
     * Called once from the constructor. Without attrs, the guideline, title and subtitle keep
     * their layout values and compactLayout stays false.
     */
    public final void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(ItemLayouts.miniLoginView, this, true);

        Guideline topGuideline = findViewById(ArtistViewIds.topGuideline);
        subtitleText = findViewById(ArtistViewIds.subtitle);
        titleText = findViewById(ArtistViewIds.title);
        logoImage = findViewById(ArtistViewIds.logo);
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableRes.MiniLoginView);
            // getDimension returns a float in pixels, and the default is the dimension resource
            // truncated to int.
            topGuideline.setGuidelineBegin((int) attributes.getDimension(
                    StyleableRes.MiniLoginView_guidelineBegin,
                    (int) getResources().getDimension(DimenRes.defaultGuidelineBegin))
            );
            // Read here but applied only at the end of this method, after all views are found.
            compactLayout = attributes.getBoolean(StyleableRes.MiniLoginView_compactLayout, false);
            setSubtitle(attributes.getString(StyleableRes.MiniLoginView_subtitle));
            setTitleInsteadOfLogo(attributes.getString(StyleableRes.MiniLoginView_title));
            attributes.recycle();
        }

        setBackgroundResource(android.R.color.transparent);
        formSwitcher = findViewById(ArtistViewIds.formSwitcher);
        emailHint = findViewById(ArtistViewIds.emailHint);
        googleSignInButton = findViewById(ArtistViewIds.googleButton);
        facebookSignInButton = findViewById(ArtistViewIds.facebookButton);
        appleSignInButton = findViewById(ArtistViewIds.appleButton);
        microsoftSignInButton = findViewById(ArtistViewIds.microsoftButton);
        amazonSignInButton = findViewById(ArtistViewIds.amazonButton);
        passkeyButton = findViewById(ArtistViewIds.passkeyButton);
        googleProgress = findViewById(ArtistViewIds.googleProgress);
        facebookProgress = findViewById(ArtistViewIds.facebookProgress);
        appleProgress = findViewById(ArtistViewIds.appleProgress);
        microsoftProgress = findViewById(ArtistViewIds.microsoftProgress);
        amazonProgress = findViewById(ArtistViewIds.amazonProgress);
        passkeyProgress = findViewById(ArtistViewIds.passkeyProgress);
        buttonSwitcher = findViewById(ArtistViewIds.buttonSwitcher);
        MaterialButton emailButton = findViewById(ArtistViewIds.emailButton);
        View moreOptionsButton = findViewById(ArtistViewIds.moreOptionsButton);
        emailField = findViewById(ArtistViewIds.emailField);
        resendEmailText = findViewById(ArtistViewIds.resendEmailText);
        resendEmailProgressBar = findViewById(ArtistViewIds.resendEmailProgressBar);
        bottomText = findViewById(ArtistViewIds.bottomText);
        rememberMeCheckBox = findViewById(ArtistViewIds.rememberMeCheckBox);
        optionsContainer = findViewById(ArtistViewIds.optionsContainer);
        loadingIndicator = findViewById(ArtistViewIds.loadingIndicator);
        TextView legalText = findViewById(ArtistViewIds.legalText);

        // The four format arguments wrap two spans of the string in underline tags.
        String legalTextContent = getResources().getString(
                DialogStrings.legalText,
                "<u>",
                "</u>",
                "<u>",
                "</u>");
        // Html.fromHtml treats raw newlines as whitespace, so they are turned into <br> to keep
        // the line breaks.
        legalText.setText(Html.fromHtml(
                legalTextContent.replace("\n", "<br>")));
        legalText.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTermsClicked();
            }
        });

        // Format with a placeholder for the provider label, shared by every login button and the
        // email button.
        String format = getResources().getString(DialogStrings.loginButtonFormat);
        googleSignInButton.setText(String.format(format, getResources().getString(DialogStrings.googleLabel)));
        // The provider click handlers below share one pattern. Each fires only with a callback,
        // loaded options, the options flag it checks set to true, and no progress view visible.
        // Each then shows its own spinner, which blocks all other buttons until
        // setLoadingVisible(false) hides it.
        googleSignInButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            modelOptions != null &&
                            modelOptions.getFacebookLoginEnabled() &&
                            !isAnyButtonLoading()
            ) {
                callback.onGoogleClicked(getLoginViewState());
                googleProgress.setVisibility(View.VISIBLE);
            }
        });

        facebookSignInButton.setText(String.format(format, getResources().getString(DialogStrings.facebookLabel)));
        facebookSignInButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            modelOptions != null &&
                            modelOptions.getSpotifyLoginEnabled() &&
                            !isAnyButtonLoading()
            ) {
                callback.onFacebookClicked(getLoginViewState());
                facebookProgress.setVisibility(View.VISIBLE);
            }
        });

        appleSignInButton.setText(String.format(format, getResources().getString(DialogStrings.appleLabel)));
        appleSignInButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            modelOptions != null &&
                            modelOptions.getTwitterLoginEnabled() &&
                            !isAnyButtonLoading()
            ) {
                callback.onTwitterClicked(getLoginViewState());
                appleProgress.setVisibility(View.VISIBLE);
            }
        });

        microsoftSignInButton.setText(String.format(format, getResources().getString(DialogStrings.microsoftLabel)));
        microsoftSignInButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            modelOptions != null &&
                            modelOptions.getGoogleLoginEnabled() &&
                            !isAnyButtonLoading()
            ) {
                callback.onSpotifyClicked(getLoginViewState());
                microsoftProgress.setVisibility(View.VISIBLE);
            }
        });

        amazonSignInButton.setText(String.format(format, getResources().getString(DialogStrings.amazonLabel)));
        amazonSignInButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            modelOptions != null &&
                            modelOptions.getAmazonLoginEnabled() &&
                            !isAnyButtonLoading()
            ) {
                callback.onAmazonClicked(getLoginViewState());
                amazonProgress.setVisibility(View.VISIBLE);
            }
        });

        passkeyButton.setText(String.format(format, getResources().getString(DialogStrings.passkeyLabel)));
        // No options flag is checked here, and no spinner is shown locally.
        passkeyButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            !isAnyButtonLoading()
            ) {
                callback.onPasskeyClicked();
            }
        });

        bottomText.setOnClickListener(v -> {
            // Taps are ignored until options allow skipping signup.
            if (callback != null && modelOptions != null && modelOptions.getSignupSkippable()) {
                callback.onVisitorClicked(getLoginViewState());
            }
        });

        emailButton.setText(String.format(format, getResources().getString(DialogStrings.emailLabel)));

        // Opens the email prompt unless a provider login is in progress. The snapshot goes to the
        // callback, which decides what happens next.
        emailButton.setOnClickListener(v -> {
            if (
                    callback != null &&
                            !isAnyButtonLoading()) {
                callback.onShowPrompt(getLoginViewState());
            }
        });

        // Unlike the email button, this is not blocked while a provider spinner is visible.
        moreOptionsButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onShowPrompt(getLoginViewState());
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (
                        email != null &&
                                expanded
                ) {
                    if (s.toString().equals(email)) {
                        emailHint.setVisibility(View.VISIBLE);
                        loadingIndicator.setVisibility(View.VISIBLE);
                    } else if (!s.toString().equals(email)) {
                        emailHint.setVisibility(View.INVISIBLE);
                        loadingIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Consumes the submit key even when the field is empty. In that case the keyboard closes
        // and no prompt is requested.
        emailField.setOnEditorActionListener((v, actionId, event) -> {
            if (AndroidUiUtils.isSubmitKey(actionId, event)) {
                AndroidUiUtils.hideKeyboard(emailField);
                if (
                        callback != null &&
                                !TextUtils.isEmpty(emailField.getText())) {
                    callback.onShowPrompt(getLoginViewState());
                }
                return true;
            }
            return false;
        });

        // Requires that getCommonText of the current snapshot is non-null before asking for a
        // resend.
        resendEmailText.setOnClickListener(v -> {
            if (resendEmailText.getVisibility() == View.VISIBLE && callback != null) {
                String text = getLoginViewState().getCommonText();
                if (text != null) {
                    callback.onResendEmailRequested(text);
                }
            }
        });

        // SRC_IN keeps the spinner's shape and replaces its colour with the progress colour.
        resendEmailProgressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), ColorRes.progressColor),
                PorterDuff.Mode.SRC_IN
        );

        // The compact sizes apply only when the attribute is set and the largeLayout resource is
        // false.
        if (compactLayout && !getResources().getBoolean(BoolRes.largeLayout)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            // The cast assumes the subtitle's parent supplies margin layout params. Only the top
            // margin changes, to 4dp.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) subtitleText.getLayoutParams();
            marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    AndroidUiUtils.dpToPx(getResources(), 4),
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
            );
            subtitleText.setLayoutParams(marginLayoutParams);

            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    public void setCallback(LoginViewListener callback) {
        this.callback = callback;
    }

    /**
     * With update true and a non-empty email, the email is stored, the form opens and verification
     * starts. The field is filled only if it is empty, so text the user typed is kept. showLoading
     * may run twice here, but its submitting guard makes the second call do nothing. With update
     * true and an empty email, the pending email is dropped and loading stops. With update false,
     * the field is only prefilled and no state changes.
     */
    public void setEmail(String email, boolean update) {
        if (update) {
            if (!TextUtils.isEmpty(email)) {
                this.email = email;
                if (TextUtils.isEmpty(emailField.getText())) {
                    emailField.setText(email);
                }
                showEmailForm();
                showLoading();
            } else {
                this.email = null;
                hideLoading();
            }

        } else {
            if (!TextUtils.isEmpty(email)) {
                emailField.setText(email);
            }
        }
    }

    /**
     * An empty or null title shows the logo instead and clears any old title text.
     */
    public void setTitleInsteadOfLogo(String title) {
        if (TextUtils.isEmpty(title)) {
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            titleText.setText("");
        } else {
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        AndroidUiUtils.setTextOrHide(subtitleText, subtitle);
    }

    public void setShowPasskey(boolean enablePasskey) {
        passkeyButton.setVisibility(enablePasskey ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return submitting;
    }

    public final boolean isAnyButtonLoading() {
        return googleProgress.getVisibility() == View.VISIBLE ||
                facebookProgress.getVisibility() == View.VISIBLE ||
                appleProgress.getVisibility() == View.VISIBLE ||
                microsoftProgress.getVisibility() == View.VISIBLE ||
                passkeyProgress.getVisibility() == View.VISIBLE ||
                amazonProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing if the form is already open. If an email is pending it is written into the
     * field and verification starts. Otherwise the field is re-enabled.
     */
    public void showEmailForm() {
        if (!expanded) {
            formSwitcher.showNext();
            expanded = true;
            if (callback != null) {
                callback.onEmailFlowChanged(true);
            }

            if (email != null) {
                emailField.setText(email);
                showLoading();
            } else {
                emailField.setEnabled(true);
            }
        }
    }

    /**
     * The reverse of showEmailForm, with the same no-login-methods exception as handleBackPress.
     * hideLoading runs before the form switch so buttonSwitcher returns to its first child too.
     * Both the field and the stored email are cleared.
     */
    public void hideEmailForm() {
        if (
                expanded &&
                        (modelOptions == null || !modelOptions.getNoLoginMethods())
        ) {
            hideLoading();
            formSwitcher.showPrevious();
            emailField.setText("");
            email = null;
            expanded = false;
            if (callback != null) {
                callback.onEmailFlowChanged(false);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is tracked. Because the dialog cannot
     * be cancelled, only its two buttons close it, and each calls the listener exactly once with
     * the choice.
     */
    public void showConfirmDialog(Consumer<Boolean> listener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setTitle(getContext().getString(DialogStrings.confirmDialogTitle))
                .setMessage(getContext().getString(DialogStrings.confirmDialogMessage))
                .setNegativeButton(
                        android.R.string.cancel,
                        (dialog1, which) -> {
                            listener.accept(false);
                            dialog1.dismiss();
                            dialog = null;
                        }
                ).setPositiveButton(
                        android.R.string.ok,
                        (dialog1, which) -> {
                            listener.accept(true);
                            dialog1.dismiss();
                            dialog = null;
                        }
                ).setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Has no effect unless the email form is open. Calling it before showEmailForm does nothing.
     */
    public void showLoading() {
        if (expanded && !submitting) {
            submitting = true;
            emailField.setEnabled(false);
            if (email != null) {
                emailHint.setVisibility(VISIBLE);
                loadingIndicator.setVisibility(VISIBLE);
            }
            buttonSwitcher.showNext();
            if (callback != null) {
                callback.onVerificationModeChanged(true);
            }
        }
    }

    /**
     * Besides reversing showLoading, this dismisses any resend snackbar, because a resend makes no
     * sense once verification stops.
     */
    public void hideLoading() {
        if (submitting) {
            submitting = false;
            buttonSwitcher.showPrevious();
            emailField.setEnabled(true);
            emailHint.setVisibility(INVISIBLE);
            loadingIndicator.setVisibility(INVISIBLE);
            if (snackbar != null) {
                snackbar.dismiss();
            }
            if (callback != null) {
                callback.onVerificationModeChanged(false);
            }
        }
    }

    /**
     * The snackbar is built lazily and stays up until dismissed. onDismissed resets the field to
     * null, so the next call builds a fresh instance. A call while it is showing does nothing.
     */
    public void showResendEmailSnackbar() {
        if (snackbar == null) {
            snackbar = Snackbar.make(
                    this,
                    getContext().getString(DialogStrings.resendEmailSnackbarMessage),
                    Snackbar.LENGTH_INDEFINITE
            ).addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    snackbar = null;
                }
            }).setAction(DialogStrings.resendEmailSnackbarAction, v -> {
                String text = getLoginViewState().getCommonText();
                if (callback != null && text != null) {
                    callback.onResendEmailRequested(text);
                }
            });
        }
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Snapshot passed to every callback: the current field text, the stored pending email
     * (possibly null), and the remember-me state.
     */
    public LabelPair getLoginViewState() {
        return LabelPair.of(
                emailField.getText().toString(),
                email,
                rememberMeCheckBox.isChecked()
        );
    }

    public ProgressBar getResendEmailProgressBar() {
        return resendEmailProgressBar;
    }

    /**
     * options must be non-null because they are read right away. With no login methods, the email
     * form opens at once and stays open, since hideEmailForm refuses to close it. The options then
     * bind the remember-me checkbox and its container.
     */
    public void setModelOptions(LoginOptions options) {
        this.modelOptions = options;
        if (options.getNoLoginMethods()) {
            showEmailForm();
        }
        googleSignInButton.setVisibility(modelOptions.getFacebookLogin() ? View.VISIBLE : View.GONE);
        facebookSignInButton.setVisibility(modelOptions.getSocialLoginVisible() ? View.VISIBLE : View.GONE);
        appleSignInButton.setVisibility(modelOptions.getTwitterLogin() ? View.VISIBLE : View.GONE);
        bottomText.setVisibility(modelOptions.getSignupSkippable() ? View.VISIBLE : View.GONE);
        microsoftSignInButton.setVisibility(modelOptions.getGoogleLogin() ? View.VISIBLE : View.GONE);
        amazonSignInButton.setVisibility(modelOptions.getAmazonLogin() ? View.VISIBLE : View.GONE);
        options.bindCheckbox(optionsContainer, rememberMeCheckBox);
    }


    /**
     * Sets all six spinners together. GONE rather than INVISIBLE when false, and either way
     * isAnyButtonLoading then returns false, which makes the buttons respond again.
     */
    public void setLoadingVisible(boolean showLoading) {
        googleProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        facebookProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        appleProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        microsoftProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        amazonProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        passkeyProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    public void setBottomText(String text) {
        AndroidUiUtils.setTextOrHide(bottomText, text);
    }
}
