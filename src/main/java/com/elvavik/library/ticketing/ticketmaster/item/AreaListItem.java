/*
 * Holds one row of an area list: a row kind, a header title and an Area, all filled in through
 * setters after the no-argument constructor.
 */
package com.elvavik.library.ticketing.ticketmaster.item;

import com.elvavik.library.ticketing.ticketmaster.model.Area;

public class AreaListItem {

    public enum Type{
        BEST_AVAILABLE,
        PRICE_COMPATIBLE,
        HEADER,
        REGULAR;

        /**
         * Looks up a constant by its declaration position, so 2 gives HEADER. Any value outside 0
         * to 3 throws IllegalArgumentException, and reordering the constants changes every
         * mapping.
         */
        public static Type getFromOrdinal(int ordinal ){
            for(Type type : values()){
                if(type.ordinal()==ordinal){
                    return type;
                }
            }

            throw new IllegalArgumentException("ordinal not found for "+ordinal);
        }
    }

    private String mHeaderTitle;
    private Type mType;
    private Area mArea;

    public AreaListItem() {
    }

    public Area getArea() {
        return mArea;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public Type getType() {
        return mType;
    }

    public void setArea(Area area) {
        this.mArea = area;
    }

    public void setHeaderTitle(String headerTitle) {
        this.mHeaderTitle = headerTitle;
    }

    public void setType(Type type) {
        this.mType = type;
    }
}
