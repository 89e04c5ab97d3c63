package unnamed;

import android.media.AudioDeviceInfo;
import android.os.Build;

public abstract class SdkVersionChecks {
  public static boolean requiresWorkaround(int audioDeviceType) {
    // The Bluetooth A2DP and SCO types qualify on every API level.
    if (audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
      return true;
    }

    // Every other type returns false, as do BLE headsets and speakers below API 31 and BLE
    // broadcast below API 33.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && (audioDeviceType == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceType == AudioDeviceInfo.TYPE_BLE_SPEAKER))
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && audioDeviceType == AudioDeviceInfo.TYPE_BLE_BROADCAST);
  }
}
