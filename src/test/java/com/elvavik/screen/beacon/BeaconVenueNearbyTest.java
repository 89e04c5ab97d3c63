/*
 * The test signs in, waits for the account fragment, opens venue 201 through VenueLauncher from
 * that fragment and waits until the venue name renders, so the venue counts as visited. It then
 * grants location and Bluetooth-scan permissions, starts the app's beacon monitor, and feeds
 * synthetic ranging results straight into every RangeNotifier registered on the BeaconManager. The
 * weak beacon is sent first and the strong one second, and the notification count and text are
 * checked through Robolectric's NotificationManager shadow.
 */
package com.elvavik.screen.beacon;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvavik.AppComponent;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.screen.VenueLauncher;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * A venue's beacon (AppBeaconActions): once Riverside Hall's page has been opened (the page stores
 * the venue), the beacon monitor that the main screen starts hears the hall's beacon and posts
 * "Chat with fans nearby at Riverside Hall"; a beacon too weak to count (below -100 dBm) posts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconVenueNearbyTest {

    /**
     * A depth-first fragment search. The account fragment is needed as the caller that
     * VenueLauncher opens the venue from.
     */
    private static AccountProfileFragment account(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof AccountProfileFragment) {
                return (AccountProfileFragment) fragment;
            }
            AccountProfileFragment child = account(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Riverside Hall (venue 201) sends major 0 and minor 0x201, read back as venue 201. */
    private static void rangeHallBeacon(Application app, int rssi) {
        // Builds a beacon whose first identifier is the region's UUID. The second identifier, 513,
        // equals 0x201, and the RSSI passed in decides whether the beacon counts.
        Beacon beacon = new Beacon.Builder().setId1("9eaf6e76-77aa-4829-84dd-25625a2e55ba").setId2("513").setId3("0")
                .setRssi(rssi).setParserIdentifier("altbeacon").build();
        // The region matches on the UUID only; null second and third identifiers act as wildcards
        // in the beacon library.
        Region region = new Region("region", Identifier.parse("9eaf6e76-77aa-4829-84dd-25625a2e55ba"), null, null);
        // Calls every registered notifier directly instead of scanning, so the monitor must
        // already be started for any notifier to be registered.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        }
    }

    @Test
    public void theBeaconOfAVisitedVenueAsksToChatWithFansThere() throws InterruptedException {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Application app = host.getApplication();
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> account(host.getSupportFragmentManager().getFragments()) != null);
        BaseChildFragment caller = account(host.getSupportFragmentManager().getFragments());
        VenueLauncher.open(caller, 201, null, null);
        waitFor(() -> {
            layout(root);
            return texts(root).contains("Riverside Hall");
        });

        // Permissions are granted before the monitor starts, so the start call sees them as
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
        AppComponent.getInstance().beaconMonitor().start();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // -120 dBm is below the cutoff. The fixed 500 ms sleep gives any asynchronous posting time
        // to happen before the test asserts that zero notifications exist.
        rangeHallBeacon(app, -120);
        Thread.sleep(500);
        assertEquals("a weak beacon posts nothing", 0, shadowOf(notifications).size());

        // -60 dBm passes the cutoff. The test waits for a notification and then requires exactly
        // one, which also shows that the weak beacon left nothing queued.
        rangeHallBeacon(app, -60);
        waitFor(() -> shadowOf(notifications).size() > 0);
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hey music fan!", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Chat with fans nearby at Riverside Hall"));
    }
}
