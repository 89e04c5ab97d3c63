/*
 * Formats the distance from the location stored in AppPreferences to a given point as a short
 * string. It picks imperial units when the default locale's country is in a fixed set, and metric
 * units otherwise. Every conversion starts from Location.distanceBetween, which fills a
 * one-element array with meters. Callers use the static methods, which delegate to the shared
 * INSTANCE.
 */
package unnamed;

import android.location.Location;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.Locale;

import kotlin.collections.SetsKt;

/**
 * Obj that contains logic to return distance format based on country preference rules
 */
public final class DistanceFormatter {

  public static final String formatDistance(double latitude, double longitude) {
    return INSTANCE.isImperialCountry() ? formatImperial(latitude, longitude) : formatMetric(latitude, longitude);
  }

  public static final String formatImperial(double latitude, double longitude) {
    double disMi = INSTANCE.milesBetween(AppPreferences
            .peekInstance().getLatitude(), AppPreferences.peekInstance().getLongitude(),
            latitude, longitude);
    // The cut-offs pick the unit by size: 0.0005 mi gives 31 in, 0.01 mi gives 52 ft and 0.2 mi
    // gives 352 yd, because the int cast truncates rather than rounds.
    if (disMi < .001) {
      return String.format(Locale.getDefault(), "%d in", (int) (disMi * 63360));
    } else if (disMi < .05) {
      return String.format(Locale.getDefault(), "%d ft", (int) (disMi * 5280));
    } else if (disMi < 0.5) {
      return String.format(Locale.getDefault(), "%d yd", (int) (disMi * 1760));
    } else {
      return String.format(Locale.getDefault(), "%.2f mi", disMi);
    }
  }

  public static final String formatMetric(double latitude, double longitude) {
    double disKm = INSTANCE.kilometersBetween(
            AppPreferences.peekInstance().getLatitude(),
            AppPreferences.peekInstance().getLongitude(), latitude, longitude);
    // Distances under one kilometer show as whole meters, so 0.4567 km becomes 456 m, while 1.234
    // km prints as 1.23 km with the locale's decimal separator.
    if (disKm < 1) {
      return String.format(Locale.getDefault(), "%d m", (int) (disKm * 1000));
    } else {
      return String.format(Locale.getDefault(), "%.2f km", disKm);
    }
  }

  public final double milesBetween(double latitude1, double longitude1, double latitude2, double longitude2){
    float[] results = new float[1];
    Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
    // Divides by 1609.344, the number of meters in an international mile.
    return results[0] / 1609.344d;
  }

  public static final double distanceKm(double latitude, double longitude) {
    return INSTANCE.kilometersBetween(
            AppPreferences.peekInstance().getLatitude(),
            AppPreferences.peekInstance().getLongitude(), latitude, longitude);
  }

  public static final double distanceMeters(double latitude1, double longitude1, double latitude2, double longitude2) {
    float[] results = new float[1];
    Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
    return results[0];
  }

  public final double kilometersBetween(double latitude1, double longitude1, double latitude2, double longitude2){
    float[] results = new float[1];
    Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
    return results[0] / 1000d;
  }

  // Countries that use imperial distance units
  public final boolean isImperialCountry() {
    String countryCode = Locale.getDefault().getCountry();
    countryCode = countryCode.toUpperCase(Locale.ROOT);
    // The match is exact on the upper-cased code, so a locale with no country never matches and
    // falls back to metric.
    return SetsKt.setOf("US", "GB", "LR", "MM").contains(countryCode);
  }

  public static final DistanceFormatter INSTANCE = new DistanceFormatter();
}
