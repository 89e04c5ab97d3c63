package unnamed;

import android.os.Build;

public abstract class SdkVersionChecks {
  public static boolean requiresWorkaround(int audioDeviceType) {
    // Types 7 and 8 qualify on every API level.
    if (audioDeviceType == 8 || audioDeviceType == 7) {
      return true;
    }

    // Every other type returns false, as do 26 and 27 below API 31 and 30 below API 33.
    return (Build.VERSION.SDK_INT >= 31
            && (audioDeviceType == 26 || audioDeviceType == 27))
        || (Build.VERSION.SDK_INT >= 33
            && audioDeviceType == 30);
  }
}
