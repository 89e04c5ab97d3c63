/*
 * probeCapability returns 0 on SDKs before Q or when the shared static cachedResult is TRUE. Only
 * otherwise, when cachedResult is null or FALSE, does it ask VideoCapabilityCalculator.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.os.Build;

public abstract class CodecSupportCache {

  public static Boolean cachedResult = null;

  public static int probeCapability(MediaCodecInfo.VideoCapabilities videoCapabilities,
      int width, int height, double frameRate) {

    int helperDecision = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? 0 :
        (cachedResult != null && cachedResult) ? 0 :
            VideoCapabilityCalculator.computeCapability(videoCapabilities, width, height, frameRate);
    return helperDecision;
  }

  public static Boolean getCachedResult() {
    return cachedResult;
  }

  public static void setCachedResult(Boolean cachedResult) {
    CodecSupportCache.cachedResult = cachedResult;
  }
}
