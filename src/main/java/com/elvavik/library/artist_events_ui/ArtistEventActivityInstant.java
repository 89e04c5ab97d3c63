/*
 * Turns a deeplink URL into the first screen of an instant-app activity by supplying the hooks
 * that BaseInstantDeeplinkActivity calls. For URLs under the popular-shows-near-me address,
 * interceptDeeplink returns a transformer: the upstream value goes through a location permission
 * request and then a popup of popular results, and the popup's listener builds the result. Every
 * other URL takes the base class's server exchange, whose response reaches
 * onDeeplinkSuccessLoadFragment. Both paths end in createFragmentForStubs, which only builds a
 * screen when running as an instant app.
 */
package com.elvavik.library.artist_events_ui;

import android.Manifest;
import android.content.DialogInterface;

import com.elvavik.library.artist_events_ui.artist.ArtistFragment;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.artist_events_ui.venue.VenueFragment;
import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.base.BaseInstantDeeplinkActivity;
import com.elvavik.library.core.base.BaseScreenFragment;
import com.elvavik.library.core.dialog.PopupCardDelegate;
import com.elvavik.library.core.dialog.PopupCardDialog;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.VenueStub;
import com.elvavik.library.core.screen.search.PopularSearchResultsFragment;
import com.elvavik.library.core.util.AppUtils;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.util.FragmentResult;
import com.elvavik.library.core.util.permission.PermissionRequester;
import com.elvavik.library.core.util.permission.PermissionResult;
import com.google.android.instantapps.InstantApps;

import io.reactivex.u_2;
import io.reactivex.v_2;
import io.reactivex.y_2;
import io.reactivex.z_2;

public class ArtistEventActivityInstant extends BaseInstantDeeplinkActivity {

    /**
     * The URL is returned unchanged, so the base class takes its null-URL branch only when the
     * incoming URL itself is null.
     */
    @Override
    protected String preprocessApplinkUrl(String applinkUrl) {
        return applinkUrl;
    }

    /**
     * Returning null means a missing URL loads nothing, because the base class checks for null
     * before loading.
     */
    @Override
    protected BaseScreenFragment onNullDeeplinkUrlLoadFragment() {
        return null;
    }

    @Override
    protected z_2<Object, FragmentResult<BaseScreenFragment>> interceptDeeplink(String deeplinkUrl) {
        // This is a prefix match, so query strings or extra path segments after the address still
        // take this route. Any other URL returns null below and goes through the server exchange
        // instead.
        if (deeplinkUrl != null && deeplinkUrl.startsWith("https://www.elvavik.com/popularshowsnearme")) {
            // Ask for the location first, then let the user pick from the popular results
            return l -> l.t(value -> requestLocationPermission(value))
                    .t(value -> createPopularSearch(deeplinkUrl, value));
        }
        return null;
    }

    /**
     * Request code 987 and the flag are passed to PermissionRequester as given.
     * passPermissionResult drops the PermissionResult, so only the value that came in is passed
     * on.
     */
    private y_2<Object> requestLocationPermission(Object value) {
        return PermissionRequester.request(this, 987, true, Manifest.permission.ACCESS_FINE_LOCATION)
                .z(permissionResult -> passPermissionResult(value, permissionResult));
    }

    private y_2<FragmentResult<BaseScreenFragment>> createPopularSearch(String deeplinkUrl, Object value) {
        // The result comes from the popup's callbacks. Picking an event or artist emits a fragment
        // result, while an error or a dismissal emits a failure.
        return u_2.f(
                emitter -> {
                    PopularSearchResultsFragment fragment = PopularSearchResultsFragment.newInstance(
                            false,
                            new PopularSearchResultsFragment.Listener() {
                                @Override
                                public void onError(Throwable t) {
                                    emitter.a(t);
                                    PopupCardDialog.dismiss(getSupportFragmentManager(), false);
                                }

                                @Override
                                public void onEventSelected(EventStub eventStub) {
                                    // Only the event stub and the URL are supplied, so
                                    // createFragmentForStubs takes its event branch with a null
                                    // trigger.
                                    FragmentResult<BaseScreenFragment> result = createFragmentForStubs(
                                            eventStub,
                                            null,
                                            null,
                                            null,
                                            null,
                                            deeplinkUrl);
                                    // The result is emitted before the dismiss call, so the
                                    // selection reaches the emitter before onPopupDismissed
                                    // reports its exception.
                                    emitter.onSuccess(result);
                                    PopupCardDialog.dismiss(getSupportFragmentManager(), false);
                                }

                                @Override
                                public void onArtistSelected(ArtistStub artistStub) {
                                    // Only the artist stub is set here, so createFragmentForStubs
                                    // takes its artist branch and gives ArtistFragment a null
                                    // trigger.
                                    FragmentResult<BaseScreenFragment> result = createFragmentForStubs(
                                            null,
                                            artistStub,
                                            null,
                                            null,
                                            null,
                                            deeplinkUrl);
                                    emitter.onSuccess(result);
                                    PopupCardDialog.dismiss(getSupportFragmentManager(), false);
                                }
                            });
                    // The dismiss listener routes every dismissal through onPopupDismissed,
                    // whichever callback caused it.
                    PopupCardDialog.show(
                            getSupportFragmentManager(), fragment, new PopupCardDialog.Builder()
                                    .setCancelable(false)
                                    .setStyle(PopupCardDelegate.Style.POPUP)
                                    .setOnDismissListener(false, dialog -> onPopupDismissed(emitter, dialog)));
                });
    }

    /**
     * Reports the dismissal as an exception through the emitter.
     */
    private static void onPopupDismissed(v_2 emitter, DialogInterface dialog) {
        emitter.a(new Exception("Dialog was dismissed"));
    }

    /**
     * Returns the incoming value unchanged and ignores permissionResult, so the next step gets
     * what arrived before the permission request.
     */
    private static Object passPermissionResult(Object deeplink, PermissionResult permissionResult) throws Exception {
        return deeplink;
    }

    /**
     * The base class calls this after a successful exchange. A null response returns null instead
     * of a fragment.
     */
    @Override
    protected BaseScreenFragment onDeeplinkSuccessLoadFragment(String deeplinkUrl, DeeplinkExchangeResponse deeplinkResponse) {
        if (deeplinkResponse != null) {
            return createFragmentForStubs(
                    deeplinkResponse.getEventStub(),
                    deeplinkResponse.getArtistStub(),
                    deeplinkResponse.getVenueStub(),
                    deeplinkResponse.getUser(),
                    deeplinkResponse.getTrigger(),
                    deeplinkUrl).fragment;
        }

        return null;
    }

    /**
     * Stubs are checked in the order event, artist, venue. For example, a response carrying both
     * an artist and a venue stub opens ArtistFragment. Outside an instant app, or when all three
     * stubs are null, the result wraps a null fragment.
     */
    private FragmentResult<BaseScreenFragment> createFragmentForStubs(
            EventStub eventStub,
            ArtistStub artistStub,
            VenueStub venueStub,
            User user,
            String trigger,
            String deeplinkUrl
    ) {
        BaseScreenFragment fragment = null;
        if(InstantApps.isInstantApp(this)) {
            if (eventStub != null) {
                // Attribution is parsed from the deeplink URL in each branch and passed to the
                // screen as extras.
                BitBundle extras = new BitBundle(Attribution.fromUrl(deeplinkUrl));
                fragment = EventFragment.newInstance(eventStub.getId(), eventStub, 0, null, trigger, extras);
            } else if (artistStub != null) {
                BitBundle extras = new BitBundle(Attribution.fromUrl(deeplinkUrl));
                fragment = ArtistFragment.newInstance(artistStub.getId(), artistStub, extras, trigger);
            } else if (venueStub != null) {
                BitBundle extras = new BitBundle(Attribution.fromUrl(deeplinkUrl));
                fragment = VenueFragment.newInstance(venueStub.getId(), venueStub, extras);
            }
        }
        return FragmentResult.of(fragment);
    }

    /**
     * A tap on the index that is already selected does nothing. Any exception from launchSelection
     * is swallowed, so a failed launch leaves the current screen in place. The method returns
     * false in every case.
     */
    @Override
    protected boolean onNavigatorItemSelected(int position) {
        if(position != mNavigatorView.getCurrentlySelectedIndex()) {
            if (InstantApps.isInstantApp(this)) {
                try {
                    AppUtils.launchSelection(this, mNavigator.getSelectedItem());
                } catch (Exception e) {
                    /* Ignore. */
                }
            }
        }
        return false;
    }
}
