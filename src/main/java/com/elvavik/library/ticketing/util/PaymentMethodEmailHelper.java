/*
 * Shows the purchase email in a TextView with a coloured change label and lets the user replace it
 * in two steps. Tapping the section logs analytics events and opens an input dialog. Valid input
 * opens a confirmation dialog, and confirming updates mCurrentEmail and the text and notifies the
 * listener. Both dialogs share mAlertDialog, and setUp must be called before the section responds
 * to taps.
 */
package com.elvavik.library.ticketing.util;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.R;


import unnamed.AndroidUiUtils;
import unnamed.AppUtils;

import unnamed.ConfirmationDialogs;

public class PaymentMethodEmailHelper {
    private final BaseActivity mActivity;
    private final View mEmailSection;
    private final TextView mEmailTextView;

    private AlertDialog mAlertDialog;

    private String mCurrentEmail;

    private EmailChangedListener mEmailChangedListener;

    public PaymentMethodEmailHelper(BaseActivity activity, TextView emailTextView, View emailSection, AlertDialog dialog) {
        mActivity = activity;
        mEmailSection = emailSection;
        mEmailTextView = emailTextView;
        mAlertDialog = dialog;
    }

    /**
     * Registers the tap handler, so the section does nothing until this runs.
     */
    public void setUp(String emailString, EmailChangedListener listener) {
        mCurrentEmail = emailString;
        mEmailChangedListener = listener;

        placeEmailStringIntoTextView(mCurrentEmail);
        mEmailSection.setOnClickListener(v -> {
            mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Change Purchase Email");
            mActivity.getAnalyticsHelper().logEvent(unnamed.AnalyticsEvents.ChangePurchaseEmail.create());
            launchChangeEmailDialog();
        });
    }

    private void launchChangeEmailDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        View alertDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_change_email, null);

        final EditText editText = alertDialogView.findViewById(R.id.dse_edit_text);

        alertDialog.setView(alertDialogView);
        alertDialog.setTitle(R.string.change_purchase_email);
        alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Replaced after show() so the dialog is not dismissed automatically
        });

        alertDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

        mAlertDialog = alertDialog.show();
        // The OK button is rebound after show, so invalid input leaves the dialog open and only
        // shows a toast.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onEmailChanged(editText.getText().toString()));

        editText.setOnEditorActionListener((v, actionId, event) -> {
            // The submit key closes the input dialog before validating, so invalid keyboard input
            // leaves it closed with a toast.
            if (AndroidUiUtils.isSubmitKey(actionId, event)) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
                onEmailChanged(editText.getText().toString());
                return true;
            }
            return false;
        });

    }

    public String getCurrentEmail() {
        return mCurrentEmail;
    }

    private void launchNewEmailConfirmationDialog(String newEmail) {
        String body = mActivity.getString(R.string.change_purchase_email_confirmation_msg, newEmail);
        final String finalNewEmail = newEmail;
        mAlertDialog = ConfirmationDialogs.buildConfirmationDialog(mActivity, mActivity.getString(R.string.change_purchase_email), body, (dialog, which) -> {
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Only the positive
            // button commits the new email, and any other value does nothing.
            switch (which) {
                case -2:
                    dialog.dismiss();
                    break;
                case -1:
                    mCurrentEmail = finalNewEmail;
                    placeEmailStringIntoTextView(mCurrentEmail);
                    dialog.dismiss();
                    if (mEmailChangedListener != null) {
                        mEmailChangedListener.onEmailChanged(mCurrentEmail);
                    }
                    break;
            }
        }).show();
    }

    private void onEmailChanged(String s) {
        // Validation uses AppUtils.isNotBlocked; on success the input dialog is closed and
        // replaced in mAlertDialog by the confirmation dialog.
        if (AppUtils.isNotBlocked(mActivity, s, true, false)) {
            mAlertDialog.dismiss();
            launchNewEmailConfirmationDialog(s);
        } else {
            Toast.makeText(mActivity, R.string.pls_enter_valid_email, Toast.LENGTH_SHORT).show();
        }
    }

    private void placeEmailStringIntoTextView(String emailString) {
        mEmailTextView.setError(null);
        String changeMessage = "(" + mActivity.getString(R.string.email_change) + ")";
        // SPANNABLE is required so getText can be cast to Spannable below.
        mEmailTextView.setText(emailString + " " + changeMessage, TextView.BufferType.SPANNABLE);

        Spannable spannable = (Spannable) mEmailTextView.getText();
        // The span runs from the end back by the label's length, so only "(label)" is coloured,
        // whatever the email's length.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bit_teal)), spannable.length() - changeMessage.length(), spannable.length(), 0);
    }
}
