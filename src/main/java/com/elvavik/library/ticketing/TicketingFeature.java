/*
 * Singleton access to the ticketing module's collaborators, each read from the TicketingConfig
 * passed to init. get returns null until init has run, and a later init replaces the instance.
 * Every accessor asks the config's provider again on each call and caches nothing here.
 */
package com.elvavik.library.ticketing;

import android.content.Context;

import com.elvavik.library.core.application.BaseFeature;
import com.elvavik.library.core.interfaces.ParamProvider;
import com.elvavik.library.ticketing.database.TicketingDao;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterFlowComponent;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

/**
 * Holds configuration options for Ticketing feature module
 */

public class TicketingFeature extends BaseFeature<TicketingConfig> {

    private static TicketingFeature instance;

    public static TicketingFeature get() {
        return instance;
    }

    public static void init(TicketingConfig config) {
        instance = new TicketingFeature(config);
    }

    private TicketingFeature(TicketingConfig config) {
        super(config);
    }

    public TicketingActions ticketingComponent() {
        // A fresh provider call each time; whether the same object comes back is decided by the
        // provider.
        return getConfig().getTicketingComponentProvider().get();
    }

    public ParamProvider<Context, ? extends TicketingDao> ticketingDaoProvider() {
        return getConfig().getTicketingDaoProvider();
    }

    public TicketmasterFlowComponent ticketmasterFlowForId(String eventId) {
        return getConfig().getTicketmasterFlowProvider().get(eventId);
    }

    public TicketmasterTicketingApi ticketmasterTicketingApi() {
        return getConfig().getTicketmasterTicketingApiProvider().get();
    }
}
