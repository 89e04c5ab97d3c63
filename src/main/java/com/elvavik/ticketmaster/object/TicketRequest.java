/*
 * Collects the inputs of a ticket request through setters and addPriceId: an event id, a quantity,
 * a maximum quantity and a list of price ids. It is parceled with the price ids flattened to an
 * int array.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TicketRequest implements Parcelable {

    private String eventId;
    /**
     * Both counts stay -1 until their setters are called. That value is written to and read back
     * from the parcel unchanged.
     */
    private int quantity = -1;
    private int maxQuantity = -1;
    private ArrayList<Integer> priceIds = new ArrayList<>();

    public TicketRequest() {

    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public ArrayList<Integer> getPriceIds() {
        return priceIds;
    }

    /**
     * Appends in call order and keeps duplicates. getPriceIds returns this same list, so callers
     * can change it directly.
     */
    public void addPriceId(int priceId) {
        this.priceIds.add(priceId);
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketRequest> CREATOR = new TicketRequestCreator();

    protected TicketRequest(Parcel in) {
        eventId = in.readString();
        quantity = in.readInt();
        maxQuantity = in.readInt();
        for (int i : in.createIntArray()) {
            priceIds.add(i);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeInt(quantity);
        dest.writeInt(maxQuantity);
        int[] priceIdsArray = new int[priceIds.size()];
        for (int i = 0; i < priceIds.size(); i++) {
            priceIdsArray[i] = priceIds.get(i);
        }
        dest.writeIntArray(priceIdsArray);
    }
}
