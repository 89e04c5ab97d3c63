/*
 * A price option with an id and a description from JSON, plus an amount and an integer id list
 * that are set through setAmount and setIds. It is parceled with the id list flattened to an int
 * array.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Price implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("description")
    private String description;

    private double amount;

    private ArrayList<Integer> ids = new ArrayList<>();

    public Price() {
    }

    public int getId() {
        return id;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<Price> CREATOR = new PriceCreator();

    /**
     * Description is read ahead of id because writeToParcel writes it first. The ids are then
     * appended to the list the field initializer created.
     */
    protected Price(Parcel in) {
        description = in.readString();
        id = in.readInt();
        amount = in.readDouble();
        for (int id : in.createIntArray()) {
            ids.add(id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeDouble(amount);
        // Unboxes each Integer into a new array, so ids [3, 7] are written as {3, 7}.
        int[] idArray = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idArray[i] = ids.get(i);
        }
        dest.writeIntArray(idArray);
    }

}
