/*
 * Sets up the billing-address entry fields of a payment form (two address lines, city, region,
 * country and phone). It gives each field its input type, title and hint, loads region and country
 * suggestion lists from the database, and pre-fills the fields from an existing payment method.
 * The constructor runs initLayout at once, so every field object must already be non-null when the
 * manager is built. Validation runs either when the caller calls validateAddressFields or when the
 * phone field's submit key is pressed and no phone-done listener is set. Each failed rule is shown
 * on its own field; success goes to the validated listener, which must be set beforehand.
 */
package com.elvavik.library.ticketing.util;

import android.app.AlertDialog;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.Country;
import com.elvavik.library.core.model.State;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.view.AbsPaymentMethodField;
import com.elvavik.library.ticketing.view.AutoCompletePaymentMethodField;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AndroidUiUtils;
import unnamed.AppUtils;
import unnamed.Log2;

public class AddBillingAddressManager extends AbsPaymentManager {
    /**
     * Loaded once in initLayout, then read by the region validator and by validateAddressFields to
     * turn a typed full name into its code.
     */
    private List<State> mStates;
    /**
     * Loaded in initLayout and read by the country validator and validateAddressFields to match
     * typed codes or names.
     */
    private List<Country> mCountries;
    /**
     * May be null. When set, it pre-fills the fields, and validateAddressFields writes the entered
     * values into this same object instead of a new one.
     */
    private final PaymentMethod mPaymentMethod;
    private final PaymentMethodField mAddressLine1;
    private final PaymentMethodField mAddressLine2;
    private final PaymentMethodField mCity;
    private final AutoCompletePaymentMethodField mRegion;
    private final AutoCompletePaymentMethodField mCountry;
    private final PaymentMethodField mPhoneNumber;
    private final AlertDialog mAlertDialog;
    /**
     * Called only on successful validation, without a null check, so it must be set before
     * validateAddressFields can succeed.
     */
    private OnAddressFieldsValidatedListener mValidatedListener;
    /**
     * When set, pressing submit on the phone field calls this listener instead of validating here.
     */
    private OnPhoneNumberDoneClickedListener mOnPhoneNumberDoneClickedListener;

    /**
     * The fields are assigned before initLayout runs because initLayout reads every one of them,
     * and it also needs mActivity for strings and the database.
     */
    public AddBillingAddressManager(BaseActivity baseActivity, final PaymentMethod paymentMethod,
          PaymentMethodField addressLine1, PaymentMethodField addressLine2, PaymentMethodField city,
          AutoCompletePaymentMethodField region, AutoCompletePaymentMethodField country, PaymentMethodField phoneNumber,
          AlertDialog alertDialog
                                   )
    {
        mActivity = baseActivity;
        mPaymentMethod = paymentMethod;
        mAddressLine1 = addressLine1;
        mAddressLine2 = addressLine2;
        mCity = city;
        mRegion = region;
        mCountry = country;
        mPhoneNumber = phoneNumber;
        mAlertDialog = alertDialog;
        initLayout();
    }

    /**
     * Gathers the constructor arguments through chained setters. Any setter left uncalled passes
     * null to the constructor, and initLayout then calls methods on the views it receives.
     */
    public static class Builder {
        private final BaseActivity bBaseActivity;
        private PaymentMethodField bAddressLine1;
        private PaymentMethodField bAddressLine2;
        private PaymentMethodField bCity;
        private AutoCompletePaymentMethodField bRegion;
        private AutoCompletePaymentMethodField bCountry;
        private PaymentMethodField bPhoneNumber;
        private AlertDialog bAlertDialog;
        private PaymentMethod bExistingPaymentMethod;


        public Builder(BaseActivity baseActivity)
        {
            bBaseActivity = baseActivity;
        }

        public AddBillingAddressManager build()
        {
            return new AddBillingAddressManager(bBaseActivity, bExistingPaymentMethod, bAddressLine1, bAddressLine2, bCity, bRegion, bCountry, bPhoneNumber, bAlertDialog);
        }

        public Builder setAddressLine1(PaymentMethodField addressLine1)
        {
            bAddressLine1 = addressLine1;
            return this;
        }

        public Builder setAddressLine2(PaymentMethodField addressLine2)
        {
            bAddressLine2 = addressLine2;
            return this;
        }

        public Builder setAlertDialog(AlertDialog alertDialog)
        {
            bAlertDialog = alertDialog;
            return this;
        }

        public Builder setCity(PaymentMethodField city)
        {
            bCity = city;
            return this;
        }

        public Builder setCountry(AutoCompletePaymentMethodField country)
        {
            bCountry = country;
            return this;
        }

        /**
         * Optional. Leaving it unset makes each validation build a fresh PaymentMethod and skips
         * the pre-fill step.
         */
        public Builder setExistingPaymentMethod(PaymentMethod existingPaymentMethod)
        {
            bExistingPaymentMethod = existingPaymentMethod;
            return this;
        }

        public Builder setPhoneNumber(PaymentMethodField phoneNumber)
        {
            bPhoneNumber = phoneNumber;
            return this;
        }

        public Builder setRegion(AutoCompletePaymentMethodField region)
        {
            bRegion = region;
            return this;
        }
    }

    /**
     * Configures all six fields in screen order, then copies in any values from the existing
     * payment method. That copy comes last so it overrides the locale-based country default set
     * earlier.
     */
    private void initLayout()
    {
        mAddressLine1.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mAddressLine1.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mAddressLine1.setTitle(mActivity.getString(R.string.address_line_1));
        mAddressLine1.setEntryHint(mActivity.getString(R.string.address_line_1_hint));

        mAddressLine2.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mAddressLine2.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mAddressLine2.setTitle(mActivity.getString(R.string.address_line_2));
        mAddressLine2.setEntryHint(mActivity.getString(R.string.unit_number_optional));

        mCity.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mCity.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mCity.setTitle(mActivity.getString(R.string.city));
        mCity.setEntryHint(mActivity.getString(R.string.san_diego));

        mRegion.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mRegion.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The title depends on the device locale's country. For example, "US" or "us" keeps the
        // State title, while "CA" switches to the Region title.
        String country = mActivity.getResources().getConfiguration().locale.getCountry();
        String regionText = mActivity.getString(R.string.state);
        if (!country.equalsIgnoreCase("US")) {
            regionText = mActivity.getString(R.string.region);
        }
        mRegion.setTitle(regionText);
        mRegion.setEntryHint("CA (California)");

        // The codes are collected in the same order as the database list and later become the
        // array the validator searches.
        mStates = DatabaseHelper.getInstance(mActivity).getStates();
        List<String> stateCodes = new ArrayList<>();
        for ( State state : mStates ) {
            stateCodes.add(state.getCode());
        }

        LabelledArrayAdapter<State> regionAdapter = new LabelledArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, mStates);
        // Each suggestion is labelled code then name, so a state with code CA and name California
        // shows as "CA (California)", matching the hint. The separator is the regex-escaped form
        // of " (".
        regionAdapter.setLabelFormatter(o -> String.format("%s (%s)", o.getCode(), o.getName()));
        regionAdapter.setLabelSeparator(" \\(");
        mRegion.setAutoCompleteTextViewAdapter(regionAdapter);

        final AutoCompleteTextView regionEntry = mRegion.getEditText();
        // A threshold of 1 makes suggestions appear after the first typed character.
        regionEntry.setThreshold(1);
        final String[] regionAbrevsArray = stateCodes.toArray(new String[stateCodes.size()]);
        // Picking a suggestion puts only the code into the field, not the full label. The field
        // then loses focus and the keyboard is hidden.
        regionEntry.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getAdapter().getItem(position);
            if ( item instanceof State) {
                regionEntry.setText(((State)item).getCode());
                regionEntry.clearFocus();
                mActivity.hideKeyboard(regionEntry);
            }
        });

        // AutoCompleteTextView runs its validator when the field loses focus, calling fixText on
        // text that isValid rejects.
        regionEntry.setValidator(new AutoCompleteTextView.Validator()
        {
            @Override
            public CharSequence fixText(CharSequence invalidText)
            {
                // The text is trimmed and compared without case, so " california " becomes "CA" if
                // a state is named California. Text with no matching name is returned untouched,
                // untrimmed.
                String regionNameTextEntered = invalidText.toString().trim();

                // return the state code if the user typed the full state name
                for ( State state : mStates ) {
                    if ( state.getName().equalsIgnoreCase(regionNameTextEntered)) {
                        return state.getCode();
                    }
                }
                return invalidText;
            }

            @Override
            public boolean isValid(CharSequence text)
            {
                return Arrays.binarySearch(regionAbrevsArray, text.toString()) > 0;
            }
        });


        mCountry.setEntryInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mCountry.setEntryImeOptions(EditorInfo.IME_ACTION_NEXT);
        mCountry.setTitle(mActivity.getString(R.string.country));
        mCountry.setEntryHint("US");
        // The country field starts out as the locale's country, upper-cased, for example "US". A
        // non-blank country from the existing payment method replaces it below.
        String countryCode = mActivity.getResources().getConfiguration().locale.getCountry();
        mCountry.getEditText().setText(countryCode.toUpperCase());

        mCountries = DatabaseHelper.getInstance(mActivity).getCountries();
        List<String> countryCodes = new ArrayList<>();
        for ( Country c : mCountries ) {
            countryCodes.add(c.getCode());
        }

        LabelledArrayAdapter<Country> countryAdapter = new LabelledArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, mCountries);
        countryAdapter.setLabelFormatter(o -> String.format("%s (%s)", o.getCode(), o.getName()));
        countryAdapter.setLabelSeparator(" \\(");
        mCountry.setAutoCompleteTextViewAdapter(countryAdapter);

        final AutoCompleteTextView countryEntry = mCountry.getEditText();
        countryEntry.setThreshold(1);
        final String[] countryCodesArray = countryCodes.toArray(new String[countryCodes.size()]);
        // Works like the region pick: the field keeps just the country code, then loses focus and
        // hides the keyboard.
        countryEntry.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getAdapter().getItem(position);
            if ( item instanceof Country) {
                countryEntry.setText(((Country)item).getCode());
                countryEntry.clearFocus();
                mActivity.hideKeyboard(countryEntry);
            }
        });
        countryEntry.setValidator(new AutoCompleteTextView.Validator()
        {
            @Override
            public CharSequence fixText(CharSequence invalidText)
            {
                // A full country name typed without regard to case is swapped for its code.
                // Anything else stays exactly as typed.
                String countryNameTextEntered = invalidText.toString().trim();

                // return the country code if the user typed the full country name
                for ( Country c : mCountries ) {
                    if ( c.getName().equalsIgnoreCase(countryNameTextEntered)) {
                        return c.getCode();
                    }
                }
                return invalidText;
            }

            @Override
            public boolean isValid(CharSequence text)
            {
                return Arrays.binarySearch(countryCodesArray, text.toString()) > 0;
            }
        });

        mPhoneNumber.setEntryInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneNumber.setEntryImeOptions(EditorInfo.IME_ACTION_DONE);
        mPhoneNumber.setTitle(mActivity.getString(R.string.phone_number));
        mPhoneNumber.setEntryHint("(123) 456-7890");
        // The standard watcher reformats the digits as the user types, using the phone number
        // rules of the current locale.
        mPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Returning true consumes the submit action. Any other action returns false, so normal
        // editor handling continues.
        mPhoneNumber.setOnEditorActionListener((view, actionId, event) -> {
            if ( AndroidUiUtils.isSubmitKey(actionId, event) ) {
                // Logs whether an existing payment method was supplied, before the submit is
                // handled.
                Log2.logVerbose("payment method null?", mPaymentMethod == null);
                if ( mOnPhoneNumberDoneClickedListener != null ) {
                    mOnPhoneNumberDoneClickedListener.onPhoneNumberDoneClicked();
                } else {
                    validateAddressFields();
                }
                return true;
            }
            return false;
        });

        // Only non-blank stored values are copied. A blank stored country therefore keeps the
        // locale default, and blank fields keep their hints.
        if ( mPaymentMethod != null ) {
            if ( AppUtils.isNotBlank(mPaymentMethod.getAddressLine1()) ) {
                mAddressLine1.setEntryValue(mPaymentMethod.getAddressLine1(), false);
            }
            if ( AppUtils.isNotBlank(mPaymentMethod.getAddressLine2()) ) {
                mAddressLine2.setEntryValue(mPaymentMethod.getAddressLine2(), false);
            }
            if ( AppUtils.isNotBlank(mPaymentMethod.getCity()) ) {
                mCity.setEntryValue(mPaymentMethod.getCity(), false);
            }
            if ( AppUtils.isNotBlank(mPaymentMethod.getRegion()) ) {
                mRegion.setEntryValue(mPaymentMethod.getRegion(), false);
            }
            if ( AppUtils.isNotBlank(mPaymentMethod.getCountry()) ) {
                mCountry.setEntryValue(mPaymentMethod.getCountry(), false);
            }
            if ( AppUtils.isNotBlank(mPaymentMethod.getPhoneNumber()) ) {
                mPhoneNumber.setEntryValue(mPaymentMethod.getPhoneNumber(), false);
            }
        }
    }

    /**
     * Hands the filled object to the validated listener. That object is mPaymentMethod itself when
     * one was supplied.
     */
    private void onBillingAddressInfoPresent(PaymentMethod billingAddressPaymentMethod)
    {
        mValidatedListener.onAddressFieldsValidated(billingAddressPaymentMethod);
    }

    /**
     * Hides the progress dialog before marking the field. It runs once for each error, so several
     * errors hide it several times.
     */
    private void onError(AbsPaymentMethodField field, String errorMessage)
    {
        mActivity.hideProgressDialog();
        field.onError(mActivity, errorMessage);
    }

    public void setOnPhoneNumberDoneClickedListener(
          OnPhoneNumberDoneClickedListener onPhoneNumberDoneClickedListener)
    {
        mOnPhoneNumberDoneClickedListener = onPhoneNumberDoneClickedListener;
    }

    public void setValidatedListener(OnAddressFieldsValidatedListener validatedListener)
    {
        mValidatedListener = validatedListener;
    }

    /**
     * Reusing mPaymentMethod keeps its other data, but it also means the caller's object is
     * changed even when validation fails.
     */
    public void validateAddressFields()
    {
        PaymentMethod billingAddressPaymentMethod = new PaymentMethod();
        if ( mPaymentMethod != null) {
            billingAddressPaymentMethod = mPaymentMethod;
        }
        billingAddressPaymentMethod.setAddressLine1(mAddressLine1.getEntryValue());
        billingAddressPaymentMethod.setAddressLine2(mAddressLine2.getEntryValue());
        billingAddressPaymentMethod.setCity(mCity.getEntryValue());

        // A full state name is swapped for its code, matched without case; for example "texas"
        // becomes "TX" if a state is named Texas. Unmatched text is stored as typed. When the
        // region is blank, setRegion is skipped, so a reused payment method keeps its previous
        // region.
        String region = mRegion.getEntryValue();
        if ( AppUtils.isNotBlank(region) ) {
            // use the state code if the user typed the full state name
            String stateCode = null;
            for ( State listState : mStates ) {
                if ( listState != null && region.equalsIgnoreCase(listState.getName()) ) {
                    stateCode = listState.getCode();
                    break;
                }
            }
            billingAddressPaymentMethod.setRegion(stateCode != null ? stateCode : region);
        }

        // The entry value is trimmed right away, so getEntryValue must not return null here.
        String countryCode = mCountry.getEntryValue().trim();
        if ( AppUtils.isNotBlank(countryCode) ) {
            String code = null;
            for ( Country country : mCountries ) {
                // The match is by code without case, and the database's spelling is kept. For
                // example "us" becomes "US" when a country has code "US".
                if ( country != null && countryCode.equalsIgnoreCase(country.getCode())) {
                    code = country.getCode();
                    break;
                }
            }
            // just check if they used the alpha-3-digit country code
            if ( code == null && countryCode.equals("USA") ) {
                countryCode = "US";
            } else if ( code != null ) {
                countryCode = code;
            }

            // As with region, a blank country skips this setter, so a reused payment method keeps
            // its earlier country.
            billingAddressPaymentMethod.setCountry(countryCode);
        }

        billingAddressPaymentMethod.setPhoneNumber(mPhoneNumber.getEntryValue());

        // check validation
        ArrayList<PaymentMethod.Error> validationErrors =
                billingAddressPaymentMethod.validateBillingAddress();

        // These extra validators come from the base manager and run on every call, even when the
        // billing-address check has already failed.
        List<String> additionalErrors = applyAdditionalFieldValidatorsAndReturnErrors();

        if ( validationErrors != null ) {
            for ( PaymentMethod.Error error : validationErrors ) {
                switch ( error ) {
                    case ADDRESS_LINE_1:
                        onError(mAddressLine1, mActivity.getString(R.string.this_field_mandatory));
                        break;
                    case CITY:
                        onError(mCity, mActivity.getString(R.string.this_field_mandatory));
                        break;
                    case COUNTRY:
                        onError(mCountry,
                              mActivity.getString(R.string.this_field_mandatory_please_use_the_country_code));
                        break;
                    case PHONE_NUMBER_MISSING:
                        onError(mPhoneNumber, mActivity.getString(R.string.this_field_mandatory));
                        break;
                    case PHONE_NUMBER_INVALID:
                        onError(mPhoneNumber, mActivity.getString(R.string.mobile_number_invalid));
                        break;
                    default:
                        break;
                }
            }
        } else if ( additionalErrors == null || additionalErrors.isEmpty() ) {
            onBillingAddressInfoPresent(billingAddressPaymentMethod);
        }
    }

    /**
     * Receives the filled PaymentMethod after every field has passed validation.
     */
    public interface OnAddressFieldsValidatedListener {
        void onAddressFieldsValidated(PaymentMethod paymentMethod);
    }

    /**
     * Fired by the phone field's submit key instead of validateAddressFields, leaving it to the
     * host to start validation.
     */
    public interface OnPhoneNumberDoneClickedListener {
        void onPhoneNumberDoneClicked();
    }
}
