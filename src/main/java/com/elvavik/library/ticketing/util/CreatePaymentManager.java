/*
 * Drives a card-entry form made of five PaymentMethodField views for name, card number, CVV,
 * expiration date and postal code, and turns their contents into a validated PaymentMethod.
 * initLayout configures each field, live-formats the card number into four-digit groups, caps the
 * CVV at four characters and routes the expiration date through a picker dialog. validateFields
 * reads the fields, collects card and additional-validator errors and shows them on the matching
 * field, or hands the built method to the listener. A Builder gathers the views and options, and
 * construction immediately runs initLayout, so every field must be supplied before build.
 */
package com.elvavik.library.ticketing.util;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUiUtils;

public class CreatePaymentManager extends AbsPaymentManager {

    /**
     * Null when a new card is being entered; otherwise its values prefill the form and its
     * creation time and card number decide what the listener is told.
     */
    private final PaymentMethod mExistingPaymentMethod;
    private final PaymentMethodField mName;
    private final PaymentMethodField mCardNumber;
    private final PaymentMethodField mCvv;
    private final PaymentMethodField mCreditCardExpirationDate;
    private final PaymentMethodField mPostalCode;
    /**
     * Chooses the postal code keyboard action: NEXT when more billing input follows, DONE (which
     * submits) otherwise.
     */
    private final boolean mFlowIncludesBillingInfo;

    /**
     * Holds whichever expiration picker is current, so it can be replaced or dismissed in onStop.
     */
    private AlertDialog mAlertDialog;

    private OnFieldsValidatedListener mListener;

    /**
     * mActivity belongs to the base class and is assigned before initLayout, which needs it for
     * every getString call.
     */
    private CreatePaymentManager(BaseActivity baseActivity, PaymentMethod existingPaymentMethod, PaymentMethodField name, PaymentMethodField cardNumber, PaymentMethodField cvv, PaymentMethodField creditCardExpirationDate, PaymentMethodField postalCode, boolean flowIncludesBillingInfo, AlertDialog alertDialog) {
        mExistingPaymentMethod = existingPaymentMethod;
        mActivity = baseActivity;
        mName = name;
        mCardNumber = cardNumber;
        mCvv = cvv;
        mCreditCardExpirationDate = creditCardExpirationDate;
        mPostalCode = postalCode;
        mFlowIncludesBillingInfo = flowIncludesBillingInfo;
        mAlertDialog = alertDialog;
        initLayout();
    }

    /**
     * Dereferences all five field views, so a Builder missing any of them fails here.
     */
    protected void initLayout() {
        mName.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mName.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mName.setTitle(mActivity.getString(R.string.name_on_card));
        mName.setEntryHint(mActivity.getString(R.string.cardholder_name));

        mCardNumber.setEntryInputType(InputType.TYPE_CLASS_PHONE);
        mCardNumber.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mCardNumber.setTitle(mActivity.getString(R.string.card_number));
        mCardNumber.setEntryHint("0000 0000 0000 0000");

        mCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the spaces before the cursor so its position can be rebuilt in digit
                // terms after regrouping; e.g. cursor 6 in "4111 1" has one space, giving digit
                // position 5.
                int cursorPosition = mCardNumber.getEditText().getSelectionStart();
                char[] spaceArray = s.toString().substring(0, cursorPosition).toCharArray();
                int spaceOffset = 0;
                for (char c : spaceArray) {
                    if (c == ' ') {
                        spaceOffset += 1;
                    }
                }
                int oldCursorPositionWithoutExtraSpaces = cursorPosition - spaceOffset;

                String currentlyEnteredNumber = s.toString().replaceAll(" ", "");
                // Nineteen digits is the cap when the number matches no known card type; a
                // recognised type supplies its own maximum.
                int requiredMaxNumberCount = 19;
                CreditCardType creditCardType = CreditCardUtil.findCardTypeFromNumber(s);
                // American Express is the only type that gets a four-digit CVV hint; anything
                // else, including an unrecognised number, shows three.
                if (creditCardType != null && creditCardType.equals(CreditCardUtil.AMERICAN_EXPRESS)) {
                    mCvv.setEntryHint("0000");
                }else{
                    mCvv.setEntryHint("000");
                }
                if (creditCardType != null) {
                    requiredMaxNumberCount = creditCardType.getMaxDigits();
                }
                if (currentlyEnteredNumber.length() > requiredMaxNumberCount) {
                    currentlyEnteredNumber = currentlyEnteredNumber.substring(0, requiredMaxNumberCount);
                }
                // Group digits in blocks of four separated by spaces
                String formattedNumber = currentlyEnteredNumber.replaceAll("(.{4})(?!$)", "$1 ").trim();
                // The lookahead in the grouping regex adds no trailing space, so "4111" stays
                // "4111" and "41111" becomes "4111 1", giving one new space.
                spaceArray = formattedNumber.toCharArray();
                int newSpaceOffset = 0;
                for (char c : spaceArray) {
                    if (c == ' ') {
                        newSpaceOffset += 1;
                    }
                }
                // Replacing the text can fire this watcher again; on that pass the text already
                // equals the formatted value, so nothing is replaced a second time.
                if (!formattedNumber.equals(s.toString())) {
                    s.replace(0, s.length(), formattedNumber);
                    int newCursorPosition;
                    try {
                        // Adds back one space per full group before the cursor, bounded by the
                        // spaces that exist. Typing to "41111" with the cursor at 5 gives 5 +
                        // min(1, 1) = 6, just after the new digit.
                        newCursorPosition = oldCursorPositionWithoutExtraSpaces + Math.min(oldCursorPositionWithoutExtraSpaces / 4, newSpaceOffset);
                        // Keeps the cursor left of a separator: deleting the last digit of "4111
                        // 1" leaves "4111 " with digit position 4, giving 4 + min(1, 0) = 4.
                        if (s.charAt(newCursorPosition - 1) == ' ') {
                            newCursorPosition -= 1;
                        }
                        mCardNumber.getEditText().setSelection(newCursorPosition);
                    } catch (IndexOutOfBoundsException e) {
                        mCardNumber.getEditText().setSelection(s.length());
                    }
                }
            }
        });

        mCvv.setEntryInputType(InputType.TYPE_CLASS_NUMBER);
        mCvv.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mCvv.setTitle(mActivity.getString(R.string.cvv));
        mCvv.setEntryHint("000");

        mCvv.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four characters covers the longest CVV hinted above; extra input is cut rather
                // than rejected.
                if (s.length() > 4) {
                    s.delete(4, s.length());
                }
            }
        });

        // NEXT from the CVV opens the date picker instead of moving focus, and passes true so the
        // postal code gets focus once a date is chosen.
        mCvv.setOnEditorActionListener((v, actionId, event) -> {
            if (AndroidUiUtils.matchesKeyCode(actionId, event, EditorInfo.IME_ACTION_NEXT)) {
                launchExpDateDialog(true);
                return true;
            }
            return false;
        });

        mCreditCardExpirationDate.setEntryInputType(InputType.TYPE_CLASS_DATETIME);
        mCreditCardExpirationDate.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mCreditCardExpirationDate.setTitle(mActivity.getString(R.string.exp_date));
        mCreditCardExpirationDate.setEntryHint("MM/YY");
        // The date can only be set through the picker; tapping opens it without moving focus
        // afterwards.
        mCreditCardExpirationDate.setEditable(false);
        mCreditCardExpirationDate.setCustomOnClickListener(v -> launchExpDateDialog(false));

        mPostalCode.setEntryInputType(InputType.TYPE_CLASS_TEXT);
        mPostalCode.setTitle(mActivity.getString(R.string.postal_code));

        if (mFlowIncludesBillingInfo) {
            mPostalCode.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            mPostalCode.setEntryImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        mPostalCode.setEntryHint("10001");

        mPostalCode.setOnEditorActionListener((v, actionId, event) -> {
            // The DONE action always submits. A hardware Enter (IME_NULL with a key-down event)
            // submits only when no billing step follows.
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN && !mFlowIncludesBillingInfo)) {
                validateFields();
                return true;
            }
            return false;
        });

        mCardNumber.getEditText().setAutofillHints("creditCardNumber");
        mCvv.getEditText().setAutofillHints("creditCardSecurityCode");
        mCreditCardExpirationDate.getEditText().setAutofillHints("creditCardExpirationDate");
        mPostalCode.getEditText().setAutofillHints("postalCode");

        // Prefilling happens after the card number watcher is attached, so an existing number also
        // passes through the grouping logic if the field forwards the change.
        if (mExistingPaymentMethod != null) {
            mName.setEntryValue(mExistingPaymentMethod.getCardHolderName(), false);
            mCvv.setEntryValue(mExistingPaymentMethod.getCVVCode(), false);
            mCardNumber.setEntryValue(mExistingPaymentMethod.getCardNumber(), false);
            mCreditCardExpirationDate.setEntryValue(mExistingPaymentMethod.getExpiration(), false);
            mPostalCode.setEntryValue(mExistingPaymentMethod.getPostalCode(), false);
        }
    }

    /**
     * Any earlier picker is dismissed first, so only one picker is shown and tracked at a time.
     * The current field text is passed in as the picker's starting value.
     */
    private void launchExpDateDialog(final boolean focusPostalCode) {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mAlertDialog = ExpirationDatePicker.create(mActivity, mCreditCardExpirationDate.getEntryValue(), (month, year) -> {
            String monthString = String.valueOf(month);
            // Pads single-digit months, so month 3 becomes "03" and the field always reads MM/YY.
            if (monthString.length() == 1) {
                monthString = "0" + monthString;
            }
            // Keeps only the last two digits of the year, which assumes a four-digit year.
            String shortYear = String.valueOf(year).substring(2, 4);

            mCreditCardExpirationDate.setEntryValue(monthString + "/" + shortYear, false);
            if (focusPostalCode) {
                mPostalCode.requestFocusForEntry();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Closes a picker still on screen when the host stops, so it does not stay attached to a
     * hidden activity.
     */
    public void onStop() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private void clearAllErrors() {
        mName.clearError();
        mCardNumber.clearError();
        mCvv.clearError();
        mCreditCardExpirationDate.clearError();
        mPostalCode.clearError();
    }

    /**
     * Reached only when no card or additional errors were found. An unrecognised card number gets
     * type 0.
     */
    private void onNoMissingData(PaymentMethod paymentMethodFromFields) {
        CreditCardType creditCardType = CreditCardUtil.findCardTypeFromNumber(paymentMethodFromFields.getCardNumber());
        paymentMethodFromFields.setCardType(creditCardType != null ? creditCardType.getType() : 0);
        if (mListener != null) {
            // A new card gets the current time and reports no change. An edited card keeps its
            // original creation time and reports a change when the card number differs or the old
            // one was null.
            if (mExistingPaymentMethod == null) {
                paymentMethodFromFields.setCreationTime(System.currentTimeMillis());
                mListener.onFieldsValidated(paymentMethodFromFields, false);
            } else {
                paymentMethodFromFields.setCreationTime(mExistingPaymentMethod.getCreationTime());
                boolean cardNumberSame = (mExistingPaymentMethod.getCardNumber() != null && mExistingPaymentMethod.getCardNumber().equals(paymentMethodFromFields.getCardNumber()));
                mListener.onFieldsValidated(paymentMethodFromFields, !cardNumberSame);
            }
        }
    }

    /**
     * Clears any progress dialog first so the field error is visible.
     */
    private void onError(PaymentMethodField view, String errorString) {
        mActivity.hideProgressDialog();
        view.onError(mActivity, errorString);
    }

    /**
     * A null list means no errors so far; it is created only when the Luhn check fails, so null
     * still means valid when the check passes.
     */
    private ArrayList<PaymentMethod.Error> checkCardNumber(ArrayList<PaymentMethod.Error> existingErrors, String cardNumber) {
        if (!CreditCardUtil.luhnCardValidation(cardNumber)) {
            if (existingErrors == null) {
                existingErrors = new ArrayList<>();
            }
            existingErrors.add(PaymentMethod.Error.CARD_NUMBER);
        }

        return existingErrors;
    }

    public void setOnFieldsValidatedListener(OnFieldsValidatedListener listener) {
        this.mListener = listener;
    }

    /**
     * Errors are cleared first so fixed fields lose old messages. The card number is cleaned
     * before validation and storage, so the grouping spaces never reach the listener.
     */
    public void validateFields() {
        clearAllErrors();
        clearAdditionalFieldErrors();
        PaymentMethod paymentMethodFromFields = new PaymentMethod();
        paymentMethodFromFields.setCardHolderName(mName.getEntryValue());
        paymentMethodFromFields.setCardNumber(CreditCardUtil.clean(mCardNumber.getEntryValue()), false);
        paymentMethodFromFields.setCVVCode(mCvv.getEntryValue());
        paymentMethodFromFields.setExpiration(mCreditCardExpirationDate.getEntryValue());
        paymentMethodFromFields.setPostalCode(mPostalCode.getEntryValue());

        ArrayList<PaymentMethod.Error> errors = checkCardNumber(paymentMethodFromFields.validateCardInfo(), paymentMethodFromFields.getCardNumber());
        // Additional validators run even when card errors exist, so all messages appear in one
        // pass; success needs both sources empty.
        List<String> additionalErrorStrings = applyAdditionalFieldValidatorsAndReturnErrors();
        if (errors != null) {
            for (PaymentMethod.Error error : errors) {
                switch (error) {
                    case CARDHOLDER_NAME:
                        onError(mName, mActivity.getString(R.string.the_name_on_the_card));
                        break;
                    case CARD_NUMBER:
                        onError(mCardNumber, mActivity.getString(R.string.must_be_a_valid_card_number));
                        break;
                    case CVV:
                        onError(mCvv, mActivity.getString(R.string.the_last_three_digits_on_the_back));
                        break;
                    case EXPIRATION:
                        onError(mCreditCardExpirationDate, mActivity.getString(R.string.the_date_on_the_front));
                        break;
                    case POSTAL_CODE:
                        onError(mPostalCode, mActivity.getString(R.string.must_be_a_valid_postal_code));
                        break;
                }
            }
        } else if (additionalErrorStrings == null || additionalErrorStrings.isEmpty()) {
            // The listener is called only from here, so any error from either source suppresses
            // it.
            onNoMissingData(paymentMethodFromFields);
        }
    }

    /**
     * The boolean is false for a newly entered card. For an edited card it is true only when the
     * card number changed.
     */
    public interface OnFieldsValidatedListener {
        void onFieldsValidated(PaymentMethod paymentMethod, boolean paymentMethodChanged);
    }

    /**
     * Unset fields stay null and mFlowIncludesBillingInfo defaults to false; only the existing
     * method and the dialog may safely be left unset.
     */
    public static class Builder {
        private final BaseActivity mBaseActivity;
        private PaymentMethod mExistingPaymentMethod;
        private PaymentMethodField mName;
        private PaymentMethodField mCardNumber;
        private PaymentMethodField mCvv;
        private PaymentMethodField mExpDate;
        private PaymentMethodField mZipCode;
        private boolean mFlowIncludesBillingInfo;
        private AlertDialog mAlertDialog;

        public Builder(BaseActivity baseActivity) {
            mBaseActivity = baseActivity;
        }

        public Builder setExistingPaymentMethod(PaymentMethod existingPaymentMethod) {
            mExistingPaymentMethod = existingPaymentMethod;
            return this;
        }

        public Builder setName(PaymentMethodField name) {
            mName = name;
            return this;
        }

        public Builder setCardNumber(PaymentMethodField cardNumber) {
            mCardNumber = cardNumber;
            return this;
        }

        public Builder setCvv(PaymentMethodField cvv) {
            mCvv = cvv;
            return this;
        }

        public Builder setExpDate(PaymentMethodField expDate) {
            mExpDate = expDate;
            return this;
        }

        public Builder setZipCode(PaymentMethodField zipCode) {
            mZipCode = zipCode;
            return this;
        }

        public Builder setAlertDialog(AlertDialog alertDialog) {
            mAlertDialog = alertDialog;
            return this;
        }

        public Builder setFlowIncludesBillingInfo(boolean flowIncludesBillingInfo) {
            mFlowIncludesBillingInfo = flowIncludesBillingInfo;
            return this;
        }

        public CreatePaymentManager build() {
            return new CreatePaymentManager(mBaseActivity, mExistingPaymentMethod, mName, mCardNumber, mCvv, mExpDate, mZipCode, mFlowIncludesBillingInfo, mAlertDialog);
        }
    }
}
