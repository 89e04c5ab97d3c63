/*
 * Fills CaptchaFragment's mTicketingApi from a provider. injectMembers calls get on the provider
 * on each use and passes the value to the static injectMTicketingApi. That method writes the field
 * directly, which works because the field is package-private and this class shares its package.
 */
package com.elvavik.library.ticketing.ticketmaster.fragment;

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptchaFragment_MembersInjector implements MembersInjector<CaptchaFragment> {
    private final Provider<TicketmasterTicketingApi> mTicketingApiProvider;

    public CaptchaFragment_MembersInjector(Provider<TicketmasterTicketingApi> provider) {
        this.mTicketingApiProvider = provider;
    }

    public static MembersInjector<CaptchaFragment> create(Provider<TicketmasterTicketingApi> provider) {
        return new CaptchaFragment_MembersInjector(provider);
    }

    public static void injectMTicketingApi(CaptchaFragment captchaFragment, TicketmasterTicketingApi ticketmasterTicketingApi) {
        captchaFragment.mTicketingApi = ticketmasterTicketingApi;
    }

    /**
     * Each call replaces the field with whatever the provider returns at that moment.
     */
    public void injectMembers(CaptchaFragment captchaFragment) {
        injectMTicketingApi(captchaFragment, this.mTicketingApiProvider.get());
    }
}
