/*
 * RSSI filter that averages recent signal samples. Each sample is stamped with elapsedRealtime
 * when added. getAverageRssi first drops samples older than the expiration window and sorts the
 * rest by rssi, then averages a middle slice after trimming both ends.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;

public class RunningAverageRssiFilter implements RssiFilter {
    /**
     * Static, so every filter instance shares it. 20000 ms keeps samples for 20 seconds.
     */
    public static long sSampleExpirationMilliseconds = 20000;


    /**
     * Kept in insertion order after each add, and sorted ascending by rssi only after
     * removeExpired.
     */
    public ArrayList<Measurement> measurements = new ArrayList<Measurement>();

    /**
     * Ordering uses rssi alone, so the sort ignores timestamps.
     */
    public class Measurement implements Comparable {
        public Integer rssi;
        public long timestamp;

        public int compareRssi(Measurement otherMeasurement) {
            return rssi.compareTo(otherMeasurement.rssi);
        }

        @Override
        public int compareTo(Object o) {
            return compareRssi((Measurement) o);
        }
    }

    @Override
    public double getAverageRssi() {
        removeExpired();
        int start = 0;
        int end = measurements.size()-1;

        // if we have at least 3 recent measurements, then drop the lowest and highest values
        if (measurements.size() > 2) {
            // Trim counts: with 3 samples, 1 is cut from each end, leaving the median. With 10, 2
            // are cut from each end, leaving indices 2 to 7. With 20, 3 are cut from each end,
            // leaving 14.
            int dropPercentile = measurements.size()/10;
            start += dropPercentile+1;
            end -= (dropPercentile+1);
        }
        double sum = 0;
        for (int i = start; i <= end; i++) {
            sum += measurements.get(i).rssi;
        }
        // With no unexpired samples, start is 0 and end is -1, so 0.0/0 gives NaN. With 1 or 2
        // samples, all of them are averaged.
        double runningAverage = sum/(end-start+1);
        AppLog.logDebug("RunningAverageRssiFilter", "Running average mRssi based on %s measurements: %s", measurements.size(), runningAverage);
        return runningAverage;
    }

    @Override
    public void addMeasurement(Integer rssi) {
        Measurement measurement = new Measurement();
        measurement.rssi = rssi;
        measurement.timestamp = SystemClock.elapsedRealtime();
        measurements.add(measurement);
    }

    @Override
    public boolean isEmpty() {
        return (measurements.size() == 0);
    }

    @Override
    public int size() {
        return measurements.size();
    }

    public final synchronized void removeExpired() {
        ArrayList<Measurement> updatedMeasurements = new ArrayList<Measurement>();
        for (Measurement measurement : measurements) {
            // A sample exactly sExpiration milliseconds old is dropped, since the test is strictly
            // less than.
            if ((SystemClock.elapsedRealtime() - measurement.timestamp) < sSampleExpirationMilliseconds) {
                updatedMeasurements.add(measurement);
            }
        }
        measurements = updatedMeasurements;
        Collections.sort(measurements);
    }
}
