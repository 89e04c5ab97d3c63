/*
 * Injection entry point that Hilt_CaptchaFragment.inject casts its component to.
 */
package com.elvavik.library.ticketing.ticketmaster.fragment;

public interface CaptchaFragment_GeneratedInjector {
    void injectCaptchaFragment(CaptchaFragment captchaFragment);
}
