/*
 * Shows a notification ad in a container only for users in the "merch" variant of the
 * notification_details_ads experiment, and only with a non-null ad unit id. Rendering is handed to
 * NotificationAdRenderer together with the fragment's view lifecycle. A fragment without a context
 * gets nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAdHelper {
    public static final NotificationAdHelper instance = new NotificationAdHelper();

    public static final void showNotificationAd(
            BaseFragment baseFragment,
            LinearLayout container,
            int macro,
            String adUnitId,
            String macro2,
            String macroCast,
            Runnable onApplicationClosed
    ) {
        // getClass throws NullPointerException for a null fragment or container before any other
        // work.
        baseFragment.getClass();
        container.getClass();
        Context context = baseFragment.getContext();

        if (context != null) {
            Lifecycle lifecycle = baseFragment.getViewLifecycleOwner()
                    .getLifecycle();
            String userSegment = Analytics.getInstance()
                    .getExperiments()
                    .getVariant("notification_details_ads");

            // Comparing with the literal first also covers a null variant, which simply shows no
            // ad.
            if (Intrinsics.areEqual("merch", userSegment) && adUnitId != null) {
                NotificationAdRenderer.render(context, lifecycle, container, macro, adUnitId, macro2, macroCast, onApplicationClosed);
            }
        }
    }
}
