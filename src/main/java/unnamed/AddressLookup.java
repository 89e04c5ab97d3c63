/*
 * Turns a stream of locations into addresses by asking the platform Geocoder for one match per
 * latitude and longitude and taking the first. Any exception, including an empty result list hit
 * by get(0), is reported and mapped to an empty result instead of an error.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

public abstract class AddressLookup {
  public static SingleTransformer createReverseGeocoder(Context context) {
    Geocoder geocoder = new Geocoder(context.getApplicationContext());

    return single -> single.flatMap(location -> {
      try {
        Address address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0);
        Log2.logTrace("address match", address.toString());
        return Results.success(address);
      } catch (Exception e) {
        Log2.reportException(e);
        return Results.empty();
      }
    });
  }
}
