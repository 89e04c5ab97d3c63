package com.elvavik.library.ticketing.util;

import com.elvavik.library.ticketing.R;

/**
 * Card numbers: their brand from the leading digits, the Luhn check, and the brand's name and logo
 * for a stored card type (0 is an unknown brand).
 */
public final class CreditCardUtil {

    public static final CreditCardType VISA = new CreditCardType(1, "Visa", "4", 19);
    public static final CreditCardType MASTERCARD = new CreditCardType(2, "MasterCard", "5[1-5]|2[2-7]", 16);
    public static final CreditCardType AMERICAN_EXPRESS = new CreditCardType(3, "American Express", "3[47]", 15);
    public static final CreditCardType DISCOVER = new CreditCardType(4, "Discover", "6011|64[4-9]|65", 19);

    private static final CreditCardType[] TYPES = {VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER};

    private CreditCardUtil() {
    }

    /** The digits of the number, without spaces or other characters; null stays null. */
    public static String clean(String number) {
        return number == null ? null : number.replaceAll("[^0-9]", "");
    }

    /** The brand of the number, or null when no brand's prefix matches. */
    public static CreditCardType findCardTypeFromNumber(CharSequence number) {
        String digits = number == null ? "" : clean(number.toString());
        for (CreditCardType type : TYPES) {
            if (type.matches(digits)) {
                return type;
            }
        }
        return null;
    }

    /** Whether the number has 12 to 19 digits and passes the Luhn checksum. */
    public static boolean luhnCardValidation(String number) {
        String digits = clean(number);
        if (digits == null || digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static String getCardTypeString(int cardType) {
        for (CreditCardType type : TYPES) {
            if (type.getType() == cardType) {
                return type.getName();
            }
        }
        return "Unknown";
    }

    /** The brand's logo, or 0 for an unknown brand. */
    public static int getCardImageRes(int cardType) {
        if (cardType == VISA.getType()) {
            return R.drawable.ic_card_visa;
        } else if (cardType == MASTERCARD.getType()) {
            return R.drawable.ic_card_mastercard;
        } else if (cardType == AMERICAN_EXPRESS.getType()) {
            return R.drawable.ic_card_amex;
        } else if (cardType == DISCOVER.getType()) {
            return R.drawable.ic_card_discover;
        }
        return 0;
    }
}
