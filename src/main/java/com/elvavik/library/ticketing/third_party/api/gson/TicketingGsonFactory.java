/*
 * Builds a Gson instance for ticketing code using only GsonBuilder's default settings.
 */
package com.elvavik.library.ticketing.third_party.api.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class TicketingGsonFactory {
    public static Gson createTicketingGsonObject() {
        return new GsonBuilder().create();
    }
}
