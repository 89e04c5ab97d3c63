/*
 * Supplies TicketmasterTicketingApi to the ticketing component by calling get() on the provider
 * held by TicketingConfig; the method carries no scope annotation, so each request for the binding
 * runs it again.
 */
package com.elvavik.library.ticketing.di

import com.elvavik.library.ticketing.TicketingConfig
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi
import dagger.Module
import dagger.Provides

@Module
internal interface TicketmasterModule {

    companion object {

        @JvmStatic
        @Provides
        fun provideTicketmasterApi(config: TicketingConfig): TicketmasterTicketingApi {
            return config.ticketmasterTicketingApiProvider.get()
        }
    }
}
