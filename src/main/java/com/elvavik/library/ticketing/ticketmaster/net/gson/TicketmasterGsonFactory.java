/*
 * Builds the Gson instances used for these ticketing responses, each with this package's custom
 * deserializers and one exclusion strategy. Each deserializer asks for a Gson that leaves out its
 * own type, so it can map plain fields without re-entering itself while nested types still reach
 * their adapters.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.core.net.gson.RequireSerializeNameAnnotationStrategy;
import com.elvavik.library.ticketing.ticketmaster.model.CartPayment;
import com.elvavik.library.ticketing.ticketmaster.model.TicketPriceDetails;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCartCertificate;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterEventInfo;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterProcessingCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class TicketmasterGsonFactory {

    /**
     * Passing null skips nothing, since no registered class equals null, so all ten adapters are
     * registered.
     */
    public static Gson createTicketmasterGsonObject(){
        return createTicketmasterGsonObject(null);
    }

    /**
     * A new builder and Gson are created on every call, and the deserializers here call this once
     * for each element they parse.
     */
    public static Gson createTicketmasterGsonObject(Class classToSkip){
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Every Gson built here applies RequireSerializeNameAnnotationStrategy when choosing which
        // fields to map.
        gsonBuilder.setExclusionStrategies(new RequireSerializeNameAnnotationStrategy());

        // Class objects are compared by reference. Only the class passed in is left out, and
        // passing any other type, including one not listed, changes nothing.
        if(classToSkip != TicketmasterOffers.class)       gsonBuilder.registerTypeAdapter(TicketmasterOffers.class, new TicketmasterOffersDeserializer());
        if(classToSkip != TicketPriceDetails.class)       gsonBuilder.registerTypeAdapter(TicketPriceDetails.class, new TicketPriceDetailsDeserializer());
        if(classToSkip != TicketmasterCartCertificate.class) gsonBuilder.registerTypeAdapter(TicketmasterCartCertificate.class, new TicketmasterCartCertificateDeserializer());
        if(classToSkip != TicketmasterCart.class)         gsonBuilder.registerTypeAdapter(TicketmasterCart.class, new TicketmasterCartDeserializer());
        if(classToSkip != CartPayment.class)              gsonBuilder.registerTypeAdapter(CartPayment.class, new CartPaymentDeserializer());
        if(classToSkip != TopPicksResponse.class)         gsonBuilder.registerTypeAdapter(TopPicksResponse.class, new TopPicksResponseDeserializer());
        if(classToSkip != TicketmasterOffer.class)        gsonBuilder.registerTypeAdapter(TicketmasterOffer.class, new TicketmasterOfferDeserializer());
        if(classToSkip != TicketmasterEventInfo.class)    gsonBuilder.registerTypeAdapter(TicketmasterEventInfo.class, new TicketmasterEventInfoDeserializer());
        if(classToSkip != TicketmasterDeliveryCartItem.class) gsonBuilder.registerTypeAdapter(TicketmasterDeliveryCartItem.class, new TicketmasterDeliveryCartItemDeserializer());
        if(classToSkip != TicketmasterProcessingCartItem.class) gsonBuilder.registerTypeAdapter(TicketmasterProcessingCartItem.class, new TicketmasterProcessingCartItemDeserializer());

        return gsonBuilder.create();
    }
}
