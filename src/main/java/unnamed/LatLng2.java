/*
 * Mutable latitude and longitude pair, built from an Address or from raw values through the static
 * factories.
 */
package unnamed;

import android.location.Address;

public class LatLng2 {
    public double latitude;
    public double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static LatLng2 from(Address address) {
        return new LatLng2(address.getLatitude(), address.getLongitude());
    }

    public static LatLng2 of(double latitude, double longitude) {
        return new LatLng2(latitude, longitude);
    }

    /**
     * Exactly (0, 0) counts as no location: ofOrNull(0, 0) returns null, while ofOrNull(0, 5)
     * returns a point, so callers must handle null.
     */
    public static LatLng2 ofOrNull(double latitude, double longitude) {
        if (latitude == 0 && longitude == 0) {
            return null;
        }
        return new LatLng2(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
