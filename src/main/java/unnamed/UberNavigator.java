/*
 * Opens a ride request to a destination address through a custom-scheme deep link, falling back to
 * an https link when no app handles it. geocodeAndOpen first looks the address up in addressCache;
 * on a miss it geocodes asynchronously behind a progress dialog, caches the coordinates, then
 * opens the link. UberPickupUriBuilder assembles the query for either scheme, and
 * startActivitySafely launches the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.elvavik.library.core.base.BaseActivity;
import com.safedk.android.utils.Logger;

public class UberNavigator {
    /**
     * Maps an address string to a Pair of latitude and longitude and is constructed with 5; a hit
     * skips geocoding entirely.
     */
    public BoundedCache addressCache = new BoundedCache(5);

    public void openUberApp(Context context, UberPickupUriBuilder uberPickupUriBuilder) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uberPickupUriBuilder.toUri());

        // resolveActivity returns null when no installed activity accepts the custom-scheme URI;
        // only in that case is the https form used.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            // fall back to the https link
            intent.setData(uberPickupUriBuilder.buildUri(true));
            startActivitySafely(context, intent);
        }
    }

    public void geocodeAndOpen(BaseActivity activity, final String address) {
        Pair pair = (Pair) addressCache.get(address);
        if (pair != null) {
            openUberApp(activity, new UberPickupUriBuilder("").setDropoffAddress(address)
                    .setDropoffCoords((Double)pair.first, (Double)pair.second));
        } else {
            // The progress dialog is shown only on a cache miss and is hidden in both the success
            // and the error callback.
            activity.showProgressDialog(R.string.loading_h);
            Geocoding.geocode(activity, address).subscribe(address1 -> {
                activity.hideProgressDialog();
                // A null result is reported as an exception and nothing opens; since only non-null
                // results are cached, a failed address is geocoded again on the next call.
                if (address1 != null) {
                    // The key is the caller's original address string, so the same input hits the
                    // cache next time.
                    addressCache.put(address, new Pair(address1.getLatitude(), address1.getLongitude()));
                    UberNavigator.this.openUberApp(activity, (new UberPickupUriBuilder("")).setDropoffAddress(address).setDropoffCoords(address1.getLatitude(), address1.getLongitude()));
                } else {
                    Log2.reportException(new Exception("Could not geocode the address " + address));
                }
            }, throwable -> {
                activity.hideProgressDialog();
                Log2.reportThrowable(throwable);
            });
        }

    }

    public static void startActivitySafely(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored after the log line; otherwise the activity is started directly
        // on the given context.
        if (intent == null) return;

        context.startActivity(intent);
    }

    public class UberPickupUriBuilder {
        public Double dropoffLatitude;
        public Double dropoffLongitude;
        public Double pickupLatitude;
        public Double pickupLongitude;
        public String pickupAddress;
        public String dropoffAddress;
        public String pickupNickname;
        public String dropoffNickname;
        public String clientId;
        /**
         * Defaults to true, so pickup is sent as my_location and the explicit pickup fields are
         * not written unless this is cleared.
         */
        public boolean usePickupMyLocation = true;

        public UberPickupUriBuilder(String clientId) {
            this.clientId = clientId;
        }

        public UberPickupUriBuilder setDropoffAddress(String address) {
            dropoffAddress = address;
            return this;
        }

        public UberPickupUriBuilder setDropoffCoords(Double latitude, Double longitude) {
            dropoffLatitude = latitude;
            dropoffLongitude = longitude;
            return this;
        }

        public Uri toUri() {
            return buildUri(false);
        }

        public Uri buildUri(boolean https) {
            Uri.Builder uri = new Uri.Builder();
            if (https) {
                uri.scheme("https")
                        .authority("")
                        .path("");
            } else {
                uri.scheme("uber")
                        .authority("");
            }

            // client_id and action=setPickup come first, then the pickup parameters, then each
            // non-null dropoff field. For example, an address plus coordinates yields
            // dropoff[latitude], dropoff[longitude] and dropoff[formatted_address] in that order.
            uri.appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("action", "setPickup");
            if (usePickupMyLocation) {
                uri.appendQueryParameter("pickup", "my_location");
            } else {
                if (pickupLatitude != null) {
                    uri.appendQueryParameter("pickup[latitude]", String.valueOf(pickupLatitude));
                }
                if (pickupLongitude != null) {
                    uri.appendQueryParameter("pickup[longitude]", String.valueOf(pickupLongitude));
                }
                if (pickupAddress != null) {
                    uri.appendQueryParameter("pickup[formatted_address]", pickupAddress);
                }
                if (pickupNickname != null) {
                    uri.appendQueryParameter("pickup[nickname]", pickupNickname);
                }
            }
            if (dropoffLatitude != null) {
                uri.appendQueryParameter("dropoff[latitude]", String.valueOf(dropoffLatitude));
            }
            if (dropoffLongitude != null) {
                uri.appendQueryParameter("dropoff[longitude]", String.valueOf(dropoffLongitude));
            }
            if (dropoffAddress != null) {
                uri.appendQueryParameter("dropoff[formatted_address]", dropoffAddress);
            }
            if (dropoffNickname != null) {
                uri.appendQueryParameter("dropoff[nickname]", dropoffNickname);
            }
            // The trace log receives the full URI, including client_id and the dropoff address,
            // before it is built.
            Log2.logTrace(getClass().getSimpleName(), "Uri", uri.toString());
            return uri.build();
        }
    }
}
