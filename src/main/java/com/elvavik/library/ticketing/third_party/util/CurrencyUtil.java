/*
 * Reformats a price string as currency in the device's default locale, returning null when either
 * argument is null or when the cleaned text does not parse as a number.
 */
package com.elvavik.library.ticketing.third_party.util;

import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtil {

    public static String reformatCurrency(String languageCode, String currency) {
        if (languageCode != null && currency != null) {
            NumberFormat currencyFormat  = NumberFormat.getCurrencyInstance();
            Currency     currencyInstance = Currency.getInstance(languageCode);
            currencyFormat.setCurrency(currencyInstance);

            // Keeps only digits and dots, so "$1,234.50" becomes "1234.50" before it is parsed.
            currency = currency.replaceAll("[^\\d.]", "");
            try {
                return currencyFormat.format(Double.parseDouble(currency));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
