/*
 * Turns the checksum list that PackageManager delivers into one string result for a
 * CallbackToFutureAdapter future. The first whole-APK SHA-256 entry is encoded through the zzgzh
 * chain. A null list, no matching entry or any exception completes the future with an empty
 * string.
 */
package unnamed;

import android.content.pm.ApkChecksum;
import android.content.pm.Checksum;
import android.content.pm.PackageManager;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.internal.ads.zzgzh;

import java.util.List;

/** Completes with the encoded whole-APK SHA-256 checksum, or an empty string if none is found. */
public final class ChecksumsListener implements PackageManager.OnChecksumsReadyListener {

  public final CallbackToFutureAdapter.Completer<String> completer;

  public ChecksumsListener(CallbackToFutureAdapter.Completer<String> completer) {
    this.completer = completer;
  }

  /** Called by PackageManager. */
  @Override
  public final void onChecksumsReady(List<ApkChecksum> checksums) {
    if (checksums == null) {
      completer.set("");
      return;
    }

    try {
      // Only the first TYPE_WHOLE_SHA256 entry counts; the return right after set ends the method,
      // so the completer is set once.
      for (int idx = 0, toDrop = checksums.size(); idx < toDrop; idx++) {
        ApkChecksum checksum = checksums.get(idx);
        if (checksum.getType() == Checksum.TYPE_WHOLE_SHA256) {
          completer.set(
              zzgzh
                  .l()
                  .g()
                  .h(checksum.getValue(), 0, checksum.getValue().length));
          return;
        }
      }
    } catch (Throwable ignore) {

    }

    completer.set("");
  }
}
