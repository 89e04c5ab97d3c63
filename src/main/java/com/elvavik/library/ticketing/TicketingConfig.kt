/*
 * Groups the providers that the ticketing code takes its dependencies from: a DAO built from a
 * Context, the ticketing actions, the Ticketmaster API, and a Ticketmaster flow component built
 * from a String.
 */
package com.elvavik.library.ticketing

import android.content.Context

import com.elvavik.library.core.interfaces.ParameterizedProvider
import com.elvavik.library.core.interfaces.Provider
import com.elvavik.library.ticketing.database.TicketingDao
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterFlowComponent
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi

class TicketingConfig(
    val ticketingDaoProvider: ParameterizedProvider<Context, TicketingDao>,
    val ticketingComponentProvider: Provider<TicketingActions>,
    val ticketmasterTicketingApiProvider: Provider<TicketmasterTicketingApi>,
    val ticketmasterFlowProvider: ParameterizedProvider<String, TicketmasterFlowComponent>) {
}
