/*
 * Parses an offers document into TicketmasterOffers. A Gson without this adapter maps the simple
 * fields, then the prices, purchase limit and areas are rebuilt by hand from their data and
 * relationships blocks. Prices are sorted cheapest first before the limit and areas are set.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.Price;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class TicketmasterOffersDeserializer implements JsonDeserializer<TicketmasterOffers> {
    @Override
    public TicketmasterOffers deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketmasterOffers.class);
        TicketmasterOffers ticketmasterOffers = gson.fromJson(json, TicketmasterOffers.class);

        // Set Prices
        ticketmasterOffers.setPrices(getPrice(json.getAsJsonObject().getAsJsonObject("prices")));
        // Sort by price
        // Cheapest Price first
        Collections.sort(ticketmasterOffers.getPrices(), (p1, p2)-> Double.compare(p1.getAmount(), p2.getAmount()));

        // Set Max Limit
        ticketmasterOffers.setMaxLimit(getMaxLimit(json));

        //Get Areas
        ArrayList<Area> areas = getAreas(json.getAsJsonObject().getAsJsonObject("_embedded").getAsJsonObject("areas"));

        ticketmasterOffers.setAreas(areas);

        return ticketmasterOffers;
    }

    /**
     * Each entry of data becomes an Area built from its id, attributes.description and the ids
     * under relationships.priceZones.data, with both areas and zone ids kept in array order.
     */
    private ArrayList<Area> getAreas(JsonObject areasObject) {

        ArrayList<Area> areas =  new ArrayList<Area>();

        JsonArray data = areasObject.getAsJsonArray("data");

        for(JsonElement x : data){

            JsonObject areaObj = x.getAsJsonObject();

            String areaId = areaObj.getAsJsonPrimitive("id").getAsString();
            String description = areaObj.getAsJsonObject("attributes").getAsJsonPrimitive("description").getAsString();

            JsonArray priceZones = areaObj.getAsJsonObject("relationships").getAsJsonObject("priceZones").getAsJsonArray("data");
            ArrayList<String> priceZonesArr = new ArrayList<>();
            for(JsonElement p : priceZones){

                JsonObject priceZoneObj = p.getAsJsonObject();
                String priceZoneId = priceZoneObj.getAsJsonPrimitive("id").getAsString();
                priceZonesArr.add(priceZoneId);
            }

            Area newArea = new Area(areaId, description, priceZonesArr);
            areas.add(newArea);
        }

        return areas;
    }

    private int getMaxLimit(JsonElement json) {
        return json.getAsJsonObject().getAsJsonObject("limits").getAsJsonPrimitive("max").getAsInt();
    }

    /**
     * Returns an empty list for an empty prices object. Otherwise, every data entry needs
     * attributes with a value and a currency, plus all three relationship arrays.
     */
    private ArrayList<Price> getPrice(JsonObject pricesObject){

        ArrayList<Price> priceList =  new ArrayList<Price>();

        if(!pricesObject.entrySet().isEmpty()){
            JsonArray data = pricesObject.getAsJsonArray("data");

            for(JsonElement x : data){
                Price newPrice;

                double value = x.getAsJsonObject().getAsJsonObject("attributes").getAsJsonPrimitive("value").getAsDouble();
                String currency = x.getAsJsonObject().getAsJsonObject("attributes").getAsJsonPrimitive("currency").getAsString();

                // The area, offer and price zone ids are each collected from
                // relationships.<name>.data in array order, and every id must be present as a
                // primitive.
                JsonArray areas =  x.getAsJsonObject().getAsJsonObject("relationships").getAsJsonObject("areas").getAsJsonArray("data");
                ArrayList<String> areasIdArr = new ArrayList<>();
                for(JsonElement a : areas){
                    String areaId = a.getAsJsonObject().getAsJsonPrimitive("id").getAsString();
                    areasIdArr.add(areaId);
                }

                JsonArray offers = x.getAsJsonObject().getAsJsonObject("relationships").getAsJsonObject("offers").getAsJsonArray("data");
                ArrayList<String> offerIdArr = new ArrayList<>();
                for(JsonElement o : offers){
                    String offerId = o.getAsJsonObject().getAsJsonPrimitive("id").getAsString();
                    offerIdArr.add(offerId);
                }

                JsonArray priceZones = x.getAsJsonObject().getAsJsonObject("relationships").getAsJsonObject("priceZones").getAsJsonArray("data");
                ArrayList<String> priceZonesArr = new ArrayList<>();
                for(JsonElement p : priceZones){
                    String priceZoneId = p.getAsJsonObject().getAsJsonPrimitive("id").getAsString();
                    priceZonesArr.add(priceZoneId);
                }

                // The constructor takes offers, price zones, value, currency and areas, in an
                // order that differs from the order the lists are read in.
                newPrice = new Price(offerIdArr, priceZonesArr, value, currency, areasIdArr);

                priceList.add(newPrice);
            }


        }

        return priceList;
    }

}
