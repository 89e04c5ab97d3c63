/*
 * A Dagger module that supplies the checkout API client and the ticketing DAO. The provider
 * methods live in a companion object, so Dagger can call them without an instance of the
 * interface.
 */
package com.elvavik.library.ticketing.di

import android.content.Context
import com.elvavik.library.ticketing.database.TicketingDao
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper
import com.elvavik.library.ticketing.third_party.api.BitCheckoutApi
import com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper
import dagger.Module
import dagger.Provides

/**
 * Dagger module for the checkout dependencies.
 */
@Module
interface CheckoutModule {

    companion object {
        @Provides
        fun provideCheckoutApi(): BitCheckoutApi {
            // Every injection builds a new BitTicketingApiHelper and returns its api.
            return BitTicketingApiHelper().api
        }

        @Provides
        fun provideTicketingDao(context: Context): TicketingDao = TicketingDatabaseHelper.getInstance(context)
    }
}
