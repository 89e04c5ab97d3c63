/*
 * Dialog click handler that, for any button, passes a fixed user-cancelled message to the
 * notification it was built with; the constructor rejects null.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.zzbyd;

import java.util.Objects;

public final class DownloadCancelListener implements DialogInterface.OnClickListener {
  public DownloadCancelListener(zzbyd notification) {
    Objects.requireNonNull(notification);

    this.notification = notification;
  }

  public final zzbyd notification;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    notification.b("User canceled the download.");
  }
}
