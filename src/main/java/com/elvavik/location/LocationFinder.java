/*
 * Obtains a single device location from the GPS and/or network providers, with a 30-second
 * fallback. getLocation resets state, registers a listener for each enabled provider, and
 * schedules a GetLastLocation task on a Timer. Whichever listener fires first cancels the timer,
 * unregisters both listeners, and reports through the LocationResult. The locationFound flag stops
 * a second listener from reporting again. If no fix arrives in time, the timer task reports the
 * newer of the providers' last known locations, or null. The fields lm and timer1 are set in
 * getLocation, and stopLocationUpdates and the listeners rely on them.
 */
package com.elvavik.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.elvavik.appsettings.DeviceHandler;
import com.elvavik.utils.Print;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {

	// Location manager and result handler
	LocationManager lm;
	/**
	 * Receiver of the result; it is replaced on each getLocation call.
	 */
	LocationResult locationResult;

	// Timeout timer and provider states
	Timer timer1;
	/**
	 * These flags are not reset in getLocation. If a provider check throws, its flag keeps the
	 * previous call's value, which is false on the first call.
	 */
	boolean gps_enabled = false;
	boolean network_enabled = false;

	// Whether or not the location has been found
	boolean locationFound = false;

	int timerCounter = 0;

	/**
	 * Returns false without registering anything when neither provider is enabled, and
	 * LocationResult is never called in that case. A true return means a result, possibly null,
	 * will arrive later unless stopLocationUpdates runs first.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		timerCounter = 0;
		locationFound = false;
		locationResult = result;

		if (lm == null) {
			// The manager is fetched once and reused on later calls.
			lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}

		// Exceptions are intentional
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			Print.log("LocFinder: " + ex);
		}

		// Exceptions are intentional
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// Exit if no providers are enabled
		if (!gps_enabled && !network_enabled) {
			Print.log("Location Finder: No listeners are enabled");
			return false;
		}

		// Request location from gps and/or network provider
		if (gps_enabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					locationListenerGps);
		// Zero minimum time and distance request updates as fast as the provider delivers them;
		// only the first update is used.
		if (network_enabled)
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					locationListenerNetwork);

		timer1 = new Timer();
		// 30000 ms, or 30 s, after which the fallback reads last known locations.
		timer1.schedule(new GetLastLocation(), 30000);

		return true;
	}

	/**
	 * Cancels the pending timeout and unregisters both listeners, so nothing further is reported.
	 * It depends on timer1 and lm having been set by getLocation.
	 */
	public void stopLocationUpdates() {
		timer1.cancel();
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);
	}
	
	public boolean isLocationEnabled()
	{
		// Delegates to DeviceHandler with the manager that getLocation obtained.
		return DeviceHandler.getSingletonInstance().isLocationEnabled(lm);
	}

	LocationListener locationListenerGps = new LocationListener() {
		@Override
		public synchronized void onLocationChanged(Location location) {
			// Cancelling the timer first keeps the timeout task from also reporting after a live
			// fix has arrived.
			timer1.cancel();
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			// Suppose GPS and network both deliver a fix. The first fix sets locationFound and is
			// reported. The second finds the flag set and only repeats the unregistering.
			if (!locationFound) {
				locationFound = true;
				locationResult.gotLocation(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		@Override
		public synchronized void onLocationChanged(Location location) {
			// Same sequence as the GPS listener with the removal order swapped; either order
			// unregisters both listeners.
			timer1.cancel();
			lm.removeUpdates(locationListenerNetwork);
			lm.removeUpdates(locationListenerGps);

			if (!locationFound) {
				locationFound = true;
				locationResult.gotLocation(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Timeout fallback that runs on the Timer's own thread, so gotLocation is called from there
	 * rather than from a listener callback.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			timer1.cancel();

			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			// Only providers found enabled during getLocation are queried.
			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// If there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				// getTime is the fix time in milliseconds, so the larger value is newer. For
				// example, GPS at 1000 and network at 2000 picks network, and a tie also picks
				// network.
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc);
				else
					locationResult.gotLocation(net_loc);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);
				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc);
				return;
			}

			// Neither provider has a last known location, so null is reported.
			locationResult.gotLocation(null);
		}
	}

	/**
	 * Callers subclass this to receive the result; the location passed in may be null.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

}
