/*
 * Holds a stored payment card with its billing address, and moves it between a plain form and an
 * encrypted form kept in the payment methods table. encrypt first encrypts the card number with
 * the CVV as the password and clears the CVV. It then encrypts the card number, cardholder name,
 * expiration, postal code and decrypt-tries count together as one list. decryptAllButCard undoes
 * only that list step, decryptCard also undoes the card step, and two flags record which layers
 * are on while the getters return whatever form the fields hold.
 */
package com.elvavik.library.ticketing.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

import com.elvavik.library.core.R;
import com.elvavik.library.core.database.DatabaseObject;
import com.elvavik.library.core.database.Tables;
import com.braintreepayments.api.models.CardBuilder;

import unnamed.ColumnInfo;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

import utils.CryptoUtil;
import unnamed.AppUtils;
import unnamed.Log2;

public class PaymentMethod extends DatabaseObject implements Parcelable {

    /**
     * Codes returned by validateCardInfo and validateBillingAddress; NONE is never added by either
     * of them.
     */
    public enum Error {CARDHOLDER_NAME, CARD_NUMBER, CVV, EXPIRATION, POSTAL_CODE,
        ADDRESS_LINE_1, CITY, COUNTRY,
        PHONE_NUMBER_MISSING, PHONE_NUMBER_INVALID,
        NONE}
    /**
     * Positions in the list handed to CryptoUtil.encryptAll and decryptAll; they must match the
     * order the lists are built in encrypt and decryptAllButCard, or setFieldForIndex writes each
     * value into the wrong field.
     */
    private static final int CARD_NUM_INDEX = 0;
    private static final int CARD_NAME_INDEX = 1;
    private static final int CARD_EXP_INDEX = 2;
    private static final int CARD_POSTAL_CODE_INDEX = 3;
    private static final int CARD_DECRYPT_TRIES_INDEX = 4;

    /**
     * Has no column annotation, and encrypt sets it to null after using it, so the CVV lives only
     * in memory and in parcels.
     */
    private String mCVVCode;

    @ColumnInfo("cardholder_name")
    private String mCardHolderName;
    @ColumnInfo("expiration")
    private String mExpiration;
    @ColumnInfo("card_number")
    private String mCardNumber;
    /**
     * True once the five list fields have been encrypted together; getDecryptTries and
     * setDecryptTries refuse to touch the count while it is set.
     */
    @ColumnInfo("is_encrypted")
    private boolean mPaymentMethodIsEncrypted;
    @ColumnInfo("card_type")
    private int mCardType;
    /**
     * Tracks the separate card-number layer; after encrypt the card number carries two layers, one
     * from the CVV and one from the list.
     */
    @ColumnInfo("card_is_encrypted")
    private boolean mCardIsEncrypted;
    /**
     * Kept in plain text next to the encrypted fields, so getDetailsLines and toString can still
     * show it while the object is encrypted.
     */
    @ColumnInfo("last_4_digits")
    private String mLast4Digits;
    /**
     * Column is creation_time; exposed through getCreationTime and setCreationTime.
     */
    @ColumnInfo("creation_time")
    private long mId;
    /**
     * Stored as a string so it can go through the same list encryption as the card fields.
     */
    @ColumnInfo("decrypt_tries_count")
    private String mDecryptTries;

    @ColumnInfo("billing_address_line_1")
    private String mAddressLine1;
    @ColumnInfo("billing_address_line_2")
    private String mAddressLine2;
    @ColumnInfo("billing_address_city")
    private String mCity;
    @ColumnInfo("billing_address_region")
    private String mRegion;
    @ColumnInfo("billing_address_country")
    private String mCountry;
    @ColumnInfo("billing_phone_number")
    private String mPhoneNumber;
    @ColumnInfo("billing_address_postal_code")
    private String mPostalCode;

    public PaymentMethod() {

    }

    /**
     * Index i of the list goes to the field named by the matching index constant; a list shorter
     * than five leaves the remaining fields untouched.
     */
    private void setAllFieldsNeedingEncryption(ArrayList<String> decryptedFieldData) {
        for (int i = 0; i < decryptedFieldData.size(); i++) {
            setFieldForIndex(i, decryptedFieldData.get(i));
        }
    }

    private void setFieldForIndex(int i, String fieldData) {
        switch (i) {
            case CARD_NUM_INDEX:
                mCardNumber = fieldData;
                break;
            case CARD_NAME_INDEX:
                mCardHolderName = fieldData;
                break;
            case CARD_EXP_INDEX:
                mExpiration = fieldData;
                break;
            // Cases are out of numeric order, but the constants still map postal code to 3 and
            // tries to 4; any other index is ignored.
            case CARD_DECRYPT_TRIES_INDEX:
                mDecryptTries = fieldData;
                break;
            case CARD_POSTAL_CODE_INDEX:
                mPostalCode = fieldData;
                break;
        }
    }

    /**
     * Accepts only MM/YY. For "07/25" the month 7 is in range, "25" has two digits and 2025 lies
     * within 2000 to 3000, so it passes. "13/25" fails the month test, "7/2025" fails the
     * two-digit test, and "0725" has no second part, so split[1] throws and the catch returns
     * false.
     */
    private boolean validateExpiration(String expiration) {
        try {
            if (AppUtils.isNotBlank(expiration)) {
                String[] split = expiration.split("/");
                int month = Integer.valueOf(split[0]);
                if (month <= 12 && month >= 1) {
                    if (split[1].length() != 2) {
                        return false;
                    }
                    // Two digits plus 2000 fall below 2000 only for a value such as "-1", which
                    // gives 1999 and fails.
                    int year = Integer.valueOf(split[1]) + 2000;
                    return year >= 2000 && year <= 3000;
                }
            }
            return false;
        } catch (Exception e) {
            Log2.reportExceptionIf(e, false);
            return false;
        }
    }

    /**
     * Copies the billing address info of the second payment method into the first one.
     */
    public static PaymentMethod zip(PaymentMethod newInfo, PaymentMethod existingInfo) {
        // Mutates and returns the first argument; the postal code is not copied, so the first
        // object keeps its own.
        newInfo.setAddressLine1(existingInfo.getAddressLine1());
        newInfo.setAddressLine2(existingInfo.getAddressLine2());
        newInfo.setCity(existingInfo.getCity());
        newInfo.setRegion(existingInfo.getRegion());
        newInfo.setCountry(existingInfo.getCountry());
        newInfo.setPhoneNumber(existingInfo.getPhoneNumber());

        return newInfo;
    }

    public PaymentMethod decryptAllButCard() throws GeneralSecurityException, UnsupportedEncodingException {
        // While the card layer is on, the list decrypts back to the card-level ciphertext, so
        // mCardIsEncrypted is left as it is.
        if (mPaymentMethodIsEncrypted) {
            setAllFieldsNeedingEncryption(CryptoUtil.decryptAll(new ArrayList<String>(Arrays.asList(mCardNumber, mCardHolderName, mExpiration,
                    mPostalCode, mDecryptTries))));
            mPaymentMethodIsEncrypted = false;
        }
        return this;
    }

    /**
     * Decrypts the entire payment method.
     */
    public void decryptCard(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        if (mPaymentMethodIsEncrypted) {
            decryptAllButCard();
        }

        // If decrypt throws, the flag below is never reached and the card stays marked encrypted.
        if (mCardIsEncrypted) {
            mCardNumber = CryptoUtil.decrypt(password, mCardNumber);
        }
        mCardIsEncrypted = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentMethod encrypt() throws GeneralSecurityException, UnsupportedEncodingException {
        if (!mPaymentMethodIsEncrypted) {
            // The CVV serves as the card password here and is then dropped, so validateCardInfo
            // reports CVV on any object that has been through encrypt.
            encryptCard(mCVVCode);
            mCVVCode = null;
            // The card number in this list is already the card-level ciphertext, which gives it
            // its second layer.
            ArrayList<String> encryptedFields = CryptoUtil.encryptAll(new ArrayList<String>(Arrays.asList(mCardNumber,
                    mCardHolderName, mExpiration, mPostalCode, mDecryptTries)));
            setAllFieldsNeedingEncryption(encryptedFields);
            mPaymentMethodIsEncrypted = true;
        }
        return this;
    }

    /**
     * Keeps payment method object intact, but encrypts the credit card number.
     */
    public void encryptCard(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        // Does nothing if the card is already encrypted, so a second call does not wrap the number
        // again.
        if (!mCardIsEncrypted) {
            mCardNumber = CryptoUtil.encrypt(mCardNumber, password);
            mCardIsEncrypted = true;
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            // Two objects count as equal when the hash codes of card number, name, expiration, CVV
            // and postal code match. A non-PaymentMethod throws ClassCastException and yields
            // false.
            PaymentMethod paymentMethod = (PaymentMethod) o;
            return !(paymentMethod == null) && paymentMethod.hashCode() == hashCode();
        } catch (ClassCastException e) {
            // Nothing to do.
        }
        return false;
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public String getAddressLine2() {
        return mAddressLine2;
    }

    public String getCVVCode() {
        return mCVVCode;
    }

    public String getCardHolderName() {
        return mCardHolderName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public int getCardType() {
        return mCardType;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public long getCreationTime() {
        return mId;
    }

    public int getDecryptTries() {
        // Returns -1 while the list is encrypted, when no count is stored, or when the stored text
        // is not a number.
        if (!mPaymentMethodIsEncrypted && mDecryptTries != null) {
            try {
                return Integer.parseInt(mDecryptTries);
            } catch (Exception e) {
                Log2.logException(e);
                return -1;
            }
        }
        return -1;
    }

    public String getDetailsLines(Context context) {
        String cardNumber = "";
        // Uses the plain last four digits with mExpiration as it currently stands, which is
        // ciphertext while the object is encrypted.
        cardNumber += context.getString(R.string.cc_summary, mLast4Digits, mExpiration);
        return cardNumber;
    }

    public String getExpiration() {
        return mExpiration;
    }

    public String getLast4Digits() {
        return mLast4Digits;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getTriesString() {
        return mDecryptTries;
    }

    @Override
    public Uri getUri() {
        return Tables.PaymentMethods.CONTENT_URI;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashBuilder = new HashCodeBuilder();
        // Covers only card fields, so one card hashes differently in its encrypted and plain
        // forms, and address changes do not affect the result.
        return hashBuilder.append(mCardNumber)
                .append(mCardHolderName)
                .append(mExpiration)
                .append(mCVVCode)
                .append(mPostalCode)
                .toHashCode();
    }

    public boolean isCardEncrypted() {
        return mCardIsEncrypted;
    }

    public boolean isEncrypted() {
        return mPaymentMethodIsEncrypted;
    }

    public void setAddressLine1(String addressLine1) {
        mAddressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        mAddressLine2 = addressLine2;
    }

    public void setCVVCode(String CVVCode) {
        mCVVCode = CVVCode;
    }

    public void setCardHolderName(String cardHolderName) {
        mCardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber, boolean encrypted) {
        mCardNumber = cardNumber;
        // Last four digits come only from plain numbers longer than four characters:
        // "4111111111111111" gives "1111", while an encrypted value or a four-character number
        // leaves mLast4Digits as it was.
        if (!encrypted && mCardNumber != null && mCardNumber.length() > 4) {
            mLast4Digits = mCardNumber.substring(mCardNumber.length() - 4);
        }
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCreationTime(long creationTime) {
        mId = creationTime;
    }

    public void setDecryptTries(int tries) {
        // Ignored while encrypted, since the stored count is then ciphertext.
        if (!mPaymentMethodIsEncrypted) {
            mDecryptTries = String.valueOf(tries);
        }
    }

    public void setEncrypted(boolean encrypted) {
        mPaymentMethodIsEncrypted = encrypted;
    }

    public void setExpiration(String expiration) {
        mExpiration = expiration;
    }

    public void setLast4Digits(String last4Digits) {
        mLast4Digits = last4Digits;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public CardBuilder toCardBuilder(String encryptionKey) {
        // Decrypts this object in place, including the list layer if it is on, and returns null if
        // that fails; the CVV passed on may be null after encrypt.
        if (mCardIsEncrypted) {
            try {
                decryptCard(encryptionKey);
            } catch (Exception e) {
                Log2.reportExceptionIf(e, false);
                return null;
            }
        }
        return new CardBuilder().cardNumber(mCardNumber).cvv(mCVVCode).cardholderName(mCardHolderName).expirationDate(mExpiration).postalCode(mPostalCode);
    }

    @Override
    public String toString() {
        // The plain form prints the CVV and expiration; the encrypted form prints only the last
        // four digits, the flag and the type.
        if (!mPaymentMethodIsEncrypted) {
            return "PaymentMethod{" +
                    "mCVVCode='" + mCVVCode + '\'' +
                    ", mCardHolderName='" + mCardHolderName + '\'' +
                    ", mExpiration='" + mExpiration + '\'' +
                    ", mPostalCode='" + mPostalCode + '\'' +
                    ", mLast4Digits='" + mLast4Digits + '\'' +
                    ", mPaymentMethodIsEncrypted=" + mPaymentMethodIsEncrypted +
                    ", mCardType=" + mCardType +
                    '}';
        } else {
            return "PaymentMethod{" +
                    ", mLast4Digits='" + mLast4Digits + '\'' +
                    ", mPaymentMethodIsEncrypted=" + mPaymentMethodIsEncrypted +
                    ", mCardType=" + mCardType +
                    '}';
        }
    }

    public ArrayList<Error> validateBillingAddress() {
        ArrayList<Error> errors = new ArrayList<>();

        if (!AppUtils.isNotBlank(mAddressLine1)) {
            errors.add(Error.ADDRESS_LINE_1);
        }
        if (!AppUtils.isNotBlank(mCity)) {
            errors.add(Error.CITY);
        }
        // Country is checked by length alone, two or three characters; its content is not checked.
        if (!(mCountry != null && mCountry.length() >= 2 && mCountry.length() <= 3)) {
            errors.add(Error.COUNTRY);
        }

        // A phone number gets at most one of the two phone errors: missing when blank, and invalid
        // only when present but rejected by Android's phone pattern.
        if (!AppUtils.isNotBlank(mPhoneNumber)) {
            errors.add(Error.PHONE_NUMBER_MISSING);
        } else if (!Patterns.PHONE.matcher(mPhoneNumber).matches()) {
            errors.add(Error.PHONE_NUMBER_INVALID);
        }


        return errors.isEmpty() ? null : errors;
    }

    public ArrayList<Error> validateCardInfo() {
        ArrayList<Error> errors = new ArrayList<>();

        if (!AppUtils.isNotBlank(mCardHolderName)) {
            errors.add(Error.CARDHOLDER_NAME);
        }
        if (!AppUtils.isNotBlank(mCardNumber)) {
            errors.add(Error.CARD_NUMBER);
        }
        if (!AppUtils.isNotBlank(mCVVCode)) {
            errors.add(Error.CVV);
        }
        // Expiration gets the MM/YY check, while the other card fields only need to be non-blank.
        if (!validateExpiration(mExpiration)) {
            errors.add(Error.EXPIRATION);
        }
        if (!AppUtils.isNotBlank(mPostalCode)) {
            errors.add(Error.POSTAL_CODE);
        }

        return errors.isEmpty() ? null : errors;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. Both flags
        // travel as bytes, so an object can cross in its encrypted form.
        dest.writeString(this.mCardNumber);
        dest.writeString(this.mCVVCode);
        dest.writeString(this.mCardHolderName);
        dest.writeString(this.mExpiration);
        dest.writeString(this.mPostalCode);
        dest.writeString(this.mLast4Digits);
        dest.writeByte(this.mPaymentMethodIsEncrypted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCardIsEncrypted ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDecryptTries);
        dest.writeInt(this.mCardType);
        dest.writeLong(this.mId);
        dest.writeString(this.mAddressLine1);
        dest.writeString(this.mAddressLine2);
        dest.writeString(this.mCity);
        dest.writeString(this.mRegion);
        dest.writeString(this.mCountry);
        dest.writeString(this.mPhoneNumber);
    }

    /**
     * Reads the seventeen values in the order writeToParcel wrote them.
     */
    protected PaymentMethod(Parcel in) {
        this.mCardNumber = in.readString();
        this.mCVVCode = in.readString();
        this.mCardHolderName = in.readString();
        this.mExpiration = in.readString();
        this.mPostalCode = in.readString();
        this.mLast4Digits = in.readString();
        this.mPaymentMethodIsEncrypted = in.readByte() != 0;
        this.mCardIsEncrypted = in.readByte() != 0;
        this.mDecryptTries = in.readString();
        this.mCardType = in.readInt();
        this.mId = in.readLong();
        this.mAddressLine1 = in.readString();
        this.mAddressLine2 = in.readString();
        this.mCity = in.readString();
        this.mRegion = in.readString();
        this.mCountry = in.readString();
        this.mPhoneNumber = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild single objects and arrays of them from a
     * Parcel.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
