/*
 * Describes one ticket type from JSON: an id, a description, prices and quantity rules (limit,
 * exact, multiple, minimum). quantityOptions has no annotation, so Gson maps it by field name, and
 * it can be replaced through its setter. Through a Parcel the quantity options travel as an int
 * array, and the prices as a typed list read into the existing list.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketmasterTicket implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("limit")
    private int limit;

    @SerializedName("prices")
    private ArrayList<TicketPrice> prices = new ArrayList<>();

    /**
     * Mapped from the key "exact". It has no getter but is still written to and read from the
     * Parcel.
     */
    @SerializedName("exact")
    private int exactOnly;

    @SerializedName("multiple")
    private int multiple;

    @SerializedName("minimum")
    private int minimum;

    /**
     * Must not be null when writeToParcel runs, since its size is read directly, and no element
     * may be null, since each is unboxed to an int.
     */
    private ArrayList<Integer> quantityOptions = new ArrayList<>();

    public TicketmasterTicket() {
    }

    public int getLimit() {
        return limit;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getMinimum() {
        return minimum;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public ArrayList<TicketPrice> getPrices() {
        return prices;
    }

    public ArrayList<Integer> getQuantityOptions() {
        return quantityOptions;
    }

    public void setQuantityOptions(ArrayList<Integer> quantityOptions) {
        this.quantityOptions = quantityOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(id);
        dest.writeInt(limit);
        dest.writeInt(exactOnly);
        dest.writeInt(multiple);
        dest.writeInt(minimum);
        dest.writeTypedList(prices);
        // The boxed list is copied into a primitive array for writeIntArray. For example, [1, 2,
        // 4] becomes int[]{1, 2, 4}.
        int[] intArray = new int[quantityOptions.size()];
        for (int i = 0; i < quantityOptions.size(); i++) {
            intArray[i] = quantityOptions.get(i);
        }
        dest.writeIntArray(intArray);
    }

    protected TicketmasterTicket(Parcel in) {
        description = in.readString();
        id = in.readString();
        limit = in.readInt();
        exactOnly = in.readInt();
        multiple = in.readInt();
        minimum = in.readInt();
        // Fills the prices list already created by the field initializer instead of allocating a
        // new one.
        in.readTypedList(prices, TicketPrice.CREATOR);
        // writeToParcel always writes an array, possibly empty, so this is not null for Parcels it
        // produced. The loop then rebuilds the boxed list.
        int[] quantityArray = in.createIntArray();
        for (int i : quantityArray) {
            quantityOptions.add(i);
        }
    }

    public static final Creator<TicketmasterTicket> CREATOR = new TicketmasterTicketCreator();
}
