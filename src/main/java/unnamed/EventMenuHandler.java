/*
 * Handles event menu actions by recording analytics and then opening an artist, submitting an
 * RSVP, sharing a link or starting listening through the collaborators passed in. Each callback
 * records analytics before it acts. RSVP changes go through a new RsvpPresenter per call with a
 * numeric status. listenedOnce lets only the first onListen pass true as the listener's last
 * argument.
 */
package unnamed;

import android.content.Intent;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.screen.ArtistLauncher;
import com.safedk.android.utils.Logger;

public class EventMenuHandler implements EventMenu.EventMenuListener {
    public BaseActivity activity;
    public AnalyticsHelper analytics;
    public FeedSource navigator;
    public BitBundle bundle;
    public MediaActions listener;
    public boolean listenedOnce = false;

    public EventMenuHandler(BaseActivity activity, FeedSource navigator, MediaActions listener, BitBundle bundle) {
        this.activity = activity;
        this.analytics = activity.getAnalyticsHelper();
        this.navigator = navigator;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public void onListen(ArtistStub stub) {
        analytics.logEvent(AnalyticsEvents.EventActionEvents.listen());
        analytics.trackEvent("Button Click", "Listen");
        this.listener.onListen(this.activity, stub.getName(), stub.getId(), !listenedOnce);
        // The flag is set after the listener call, so the first call still sees it false and
        // passes true.
        listenedOnce = true;
    }

    @Override
    public void onOptionsClicked() {
        analytics.logEvent(AnalyticsEvents.EventActionEvents.options());
    }

    @Override
    public void onArtistClicked(ArtistStub stub) {
        analytics.logEvent(AnalyticsEvents.EventActionEvents.selectArtist());
        ArtistLauncher.openArtist(this.navigator, stub.getId(), stub, this.bundle);
    }

    @Override
    public void onInterested(EventInfo event) {
        analytics.logEvent(AnalyticsEvents.EventActionEvents.rsvpInterested());
        analytics.trackEvent("Menu Item Click", "Interested");
        // The EventInfo must actually be an EventStub; both the analytics call and updateRsvp cast
        // it.
        analytics.trackRsvp(this.activity, "Interested", (EventStub) event);
        // Interested submits status 2, while onDeclined submits 4.
        this.updateRsvp(this.activity, (EventStub) event, 2);
    }

    @Override
    public void onDeclined(EventInfo event) {
        analytics.trackEvent("Menu Item Click", "Declined");
        analytics.trackRsvp(this.activity, "Declined", (EventStub) event);
        this.updateRsvp(this.activity, (EventStub) event, 4);
    }

    @Override
    public void onShare(int id) {
        analytics.logEvent(AnalyticsEvents.EventDetailEvents.shareEvent());
        analytics.trackEvent("Menu Item Click", "Share");
        BaseActivity activity = this.activity;
        // The event id goes into the share link's path. A null chooser intent is skipped by
        // startActivitySafely.
        startActivitySafely(activity, AndroidUiUtils.createShareChooser(activity, String.format("https://www.events.example/e/%s?came_from=206", Integer.valueOf(id))));
    }

    public final void updateRsvp(BaseActivity baseActivity, EventStub eventStub, int rsvp) {
        // A fresh presenter is built for each submission, and no reference to it is kept.
        new RsvpPresenter(baseActivity, eventStub, null).submit(rsvp, null);
    }

    public static void startActivitySafely(BaseActivity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
