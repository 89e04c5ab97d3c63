/*
 * Models one row of a payment method list: a Type tag plus header title, payment method and card
 * type fields, each set and read through plain accessors with no validation.
 */
package com.elvavik.library.ticketing.item;

import com.elvavik.library.ticketing.model.PaymentMethod;

public class PaymentMethodListItem {

    public enum Type {
        PAYMENT_METHOD, HEADER, CREATE_NEW, EMAIL;

        /**
         * Scans values() and returns the constant whose ordinal matches, so 0 gives PAYMENT_METHOD
         * and 3 gives EMAIL; any other value, negatives included, throws IllegalArgumentException.
         */
        public static Type getTypeFromOrdinal(int ordinal) {
            Type[] types = values();
            for (Type type : types) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            throw new IllegalArgumentException("ordinal value does not correspond to type: " + ordinal);
        }
    }

    private String mHeaderTitle;
    private PaymentMethod mPaymentMethod;
    /**
     * Stays null until setType is called, since no constructor assigns it; mCardType likewise
     * defaults to 0.
     */
    private Type mType;
    private int mCardType;

    public int getCardType() {
        return mCardType;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    public Type getType() {
        return mType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        mPaymentMethod = paymentMethod;
    }

    public void setType(Type type) {
        mType = type;
    }
}
