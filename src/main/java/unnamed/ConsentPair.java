package unnamed;

import com.google.android.gms.internal.consent_sdk.zzsz;

/**
 * Holds two zzsz values; both fields are final and set only by the constructor.
 */
public final class ConsentPair {

  public final zzsz first;

  public final zzsz second;

  // The paired values are accepted but not stored.
  public ConsentPair(zzsz first, Object firstValue, zzsz second, Object secondValue) {
    this.first = first;
    this.second = second;
  }
}
