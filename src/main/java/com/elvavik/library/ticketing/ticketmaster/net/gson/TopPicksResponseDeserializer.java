/*
 * Maps a top picks response, then attaches to each top pick the offers from the response's offer
 * pool whose ids it lists, ordered cheapest first.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPick;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPickOffer;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopPicksResponseDeserializer implements JsonDeserializer<TopPicksResponse> {
    @Override
    public TopPicksResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TopPicksResponse.class);
        // Plain mapping without this adapter fills the top picks and the shared offer pool that
        // the loop below matches against.
        TopPicksResponse topPicksResponse = gson.fromJson(json, TopPicksResponse.class);

        // All available offers of the Top Pick Offers
        List<TopPickOffer> allAvailableOffers = topPicksResponse.getOffers();

        // Find all the TopPickOffers for each top pick
        List<TopPick> topPicks = topPicksResponse.getTopPicks();
        if ( topPicks != null)
            for (TopPick topPick : topPicks) {
                // Picks that are null, list no offer ids, or meet an empty pool are left without
                // setAllOffers ever being called.
                if (topPick != null && topPick.getOfferIds() != null && ! topPicksResponse.getOffers().isEmpty()) {
                    List<TopPickOffer> allOffers = new ArrayList<>();
                    // Each id takes the first pool offer with an equal id. Null and unmatched ids
                    // are skipped, and a repeated id adds the same offer again, so the list keeps
                    // the offerIds order until it is sorted.
                    for (String offerId : topPick.getOfferIds()) {
                        if (offerId != null) {
                            for (TopPickOffer offerPool : allAvailableOffers) {
                                if (offerPool != null && offerId.equals(offerPool.getOfferId())) {
                                    allOffers.add(offerPool);
                                    break;
                                }
                            }
                        }
                    }

                    // Find lowest price (if there's more than one offer per top pick)
                    if( allOffers.size() > 1){
                        // Sorts by total price, ascending, so with totals 120.0 and 95.0 the 95.0
                        // offer comes first and index 0 is the cheapest.
                        Collections.sort(allOffers,(o1, o2) -> Double.compare(o1.getTotalPrice(), o2.getTotalPrice()));
                    }

                    // An empty list is still set when no listed id matched any offer in the pool.
                    topPick.setAllOffers(allOffers);
                }
            }

        return topPicksResponse;
    }
}
