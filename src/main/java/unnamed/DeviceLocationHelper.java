package unnamed;

import android.app.Activity;
import android.location.Address;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The device's address as a Single, for the login popup's location pages: LocationHelper finds it
 * (asking for the permission when it is missing); the permission callback hears first whether the
 * app may read the location.
 */
public final class DeviceLocationHelper {

    private DeviceLocationHelper() {
    }

    public static final class PermissionResult {
        private final boolean granted;

        PermissionResult(boolean granted) {
            this.granted = granted;
        }

        public boolean isGranted() {
            return granted;
        }
    }

    public static final class LocationResult {
        private final Address address;
        private final String formattedName;

        LocationResult(Address address, String formattedName) {
            this.address = address;
            this.formattedName = formattedName;
        }

        public Address getAddress() {
            return address;
        }

        public String getFormattedName() {
            return formattedName;
        }
    }

    /**
     * Fails with a LocationError when the permission is missing or no address is found.
     */
    public static Single<LocationResult> requestLocation(Activity activity, boolean requestPermission,
                                                         Consumer<PermissionResult> permissionCallback) {
        return Single.create(emitter -> new LocationHelper(activity).requestLocation(true, requestPermission, new LocationHelper.Listener() {
            @Override
            public void onLocationError(int errorCode) {
                if (errorCode == LocationHelper.ERROR_PERMISSION) {
                    notifyPermission(permissionCallback, false);
                }
                emitter.tryOnError(new LocationError(errorCode));
            }

            @Override
            public void onLatLngReceived(LatLng2 latLng) {
                notifyPermission(permissionCallback, true);
            }

            @Override
            public void onAddressResolved(Address address, String formattedName) {
                emitter.onSuccess(new LocationResult(address, formattedName));
            }
        }));
    }

    private static void notifyPermission(Consumer<PermissionResult> callback, boolean granted) {
        try {
            callback.accept(new PermissionResult(granted));
        } catch (Throwable t) {
            Log2.logWarning("DeviceLocationHelper", t);
        }
    }

    /** Why no address came: LocationHelper's error code. */
    public static final class LocationError extends Exception {
        private final int errorCode;

        LocationError(int errorCode) {
            super("location error " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
