/*
 * Parses past purchases with a Gson from GsonProvider.createGson and then stamps each ticket with
 * the event id of the purchase record that has the same ticket id. A SparseIntArray keyed by
 * ticket id carries that mapping from the purchases list to the tickets list.
 */
package com.elvavik.library.core.net.gson;

import android.util.SparseIntArray;

import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.model.Ticket;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class GetPastPurchasesResponseDeserializer implements JsonDeserializer<GetPastPurchasesResponse> {

    private static final String TAG = GetPastPurchasesResponseDeserializer.class.getSimpleName();

    @Override
    public GetPastPurchasesResponse deserialize(JsonElement json, Type type,
                                                JsonDeserializationContext context) throws JsonParseException {
        Gson gson = GsonProvider.createGson(GetPastPurchasesResponse.class);
        GetPastPurchasesResponse response = gson.fromJson(json, GetPastPurchasesResponse.class);

        if (response.getPurchases() != null) {
            SparseIntArray purchaseToEventIdMap = new SparseIntArray();
            for (PurchaseRecord purchaseRecord : response.getPurchases()) {
                // SparseIntArray.append still stores keys that arrive out of order. When two
                // records share a ticket id, the later record's event id replaces the earlier one.
                purchaseToEventIdMap.append(purchaseRecord.getTicketId(), purchaseRecord.getEventId());
            }

            if (response.getTickets() != null) {
                for (Ticket ticket : response.getTickets()) {
                    // A ticket with no matching purchase record gets 0, the SparseIntArray
                    // default, so ticket 7 without a record ends up with eventId 0. Tickets are
                    // left unchanged when the purchases list is null.
                    int eventId = purchaseToEventIdMap.get(ticket.getId());
                    ticket.setEventId(eventId);
                }
            }
        }

        return response;
    }
}
