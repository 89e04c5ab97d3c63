package com.elvavik.library.ticketing.util;

/**
 * Told the purchase email that the user confirmed.
 */
public interface EmailChangedListener {
    void onEmailChanged(String email);
}
