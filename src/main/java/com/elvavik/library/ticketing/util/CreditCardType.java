package com.elvavik.library.ticketing.util;

import java.util.regex.Pattern;

/**
 * A card brand: its stored type number, its name, the number prefixes that mark it and the most
 * digits its numbers have.
 */
public final class CreditCardType {

    private final int mType;
    private final String mName;
    private final Pattern mPrefix;
    private final int mMaxDigits;

    CreditCardType(int type, String name, String prefixRegex, int maxDigits) {
        mType = type;
        mName = name;
        mPrefix = Pattern.compile(prefixRegex);
        mMaxDigits = maxDigits;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public int getMaxDigits() {
        return mMaxDigits;
    }

    boolean matches(String digits) {
        return mPrefix.matcher(digits).lookingAt();
    }
}
