/*
 * Fills a CollapsingHeaderView from a FestivalStub and routes its clicks to a ToggleListener.
 * bindHeader is the entry point. It picks a time zone, formats the date text, sets the title and
 * banner, then calls bindPrimaryButton and bindLocation with that same zone. bindPrimaryButton
 * derives three flags (tickets present, streaming URL present, ongoing now) and hands them to
 * resolvePrimaryButtonMode and headerActionFor. All methods are static and hold no state; the
 * installed callback maps each button mode or action back onto a listener method.
 */
package com.elvavik.library.festivals.view;

import android.content.Context;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Ticket;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import com.elvavik.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.DateFormatter;
import unnamed.DateParts;
import unnamed.DateRangeFormatter;
import unnamed.ImageLoader2;
import unnamed.TicketUtils;
import unnamed.ToggleListener;

public abstract class FestivalHeaderUtils {

    /**
     * The ticket tests run in a fixed order and the first match wins. All presale gives SoldOut,
     * all guest list or all free gives Free, and a single ticket of an other type gives a
     * CustomLabel with that type. A single affiliated ticket with a vendor logo gives SellerLogo,
     * and all official gives Expired. A null or empty list, or one matching none of these, falls
     * through to the flags.
     */
    public static final PrimaryButtonMode resolvePrimaryButtonMode(List<Ticket> tickets, boolean hasTickets, boolean hasStreamingUrl, boolean isLive) {
        if(tickets != null && !tickets.isEmpty()) {
            PrimaryButtonMode result = null;
            if(TicketUtils.instance.areAllPresale(tickets)) {
                result = PrimaryButtonMode.SoldOut.INSTANCE;
            } else if(TicketUtils.instance.areAllGuestList(tickets)) {
                result = PrimaryButtonMode.Free.INSTANCE;
            } else if(TicketUtils.instance.areAllFree(tickets)) {
                result = PrimaryButtonMode.Free.INSTANCE;
            } else if(tickets.size() == 1 && TicketUtils.isOtherTicketType(CollectionsKt.first(tickets).getTicketType())) {
                result = new PrimaryButtonMode.CustomLabel(CollectionsKt.first(tickets).getTicketType());
            } else if(tickets.size() == 1 && CollectionsKt.first(tickets).isAffiliated() && CollectionsKt.first(tickets).getVendorLogo() != null) {
                // A ticket without a vendor colour gets black, so SellerLogo always holds a
                // non-null colour, which its hashCode requires.
                String vendorColor = CollectionsKt.first(tickets).getVendorColor();
                if(vendorColor == null) {
                    vendorColor = "#000000";
                }

                result = new PrimaryButtonMode.SellerLogo(Objects.requireNonNull(CollectionsKt.first(tickets).getVendorLogo()), vendorColor, CollectionsKt.first(tickets).getTicketType());
            } else if(TicketUtils.instance.areAllOfficial(tickets)) {
                result = PrimaryButtonMode.Expired.INSTANCE;
            }
            if(result != null) {
                return result;
            }
        }

        // From bindPrimaryButton, hasTickets is true whenever the list is non-empty, so a
        // non-empty list that matched no test above ends as Live. With no tickets, a URL and a
        // live event give WatchLive. With no tickets, a URL and no live event give Follow.
        PrimaryButtonMode mode;
        if(hasTickets) {
            mode = PrimaryButtonMode.Live.INSTANCE;
        } else if(!hasTickets && hasStreamingUrl && isLive) {
            mode = PrimaryButtonMode.WatchLive.INSTANCE;
        } else {
            mode = PrimaryButtonMode.Follow.INSTANCE;
        }
        return mode;
    }

    /**
     * WATCH_LIVE needs tickets, a streaming URL and a live event together. A URL without tickets
     * gives GONE. Every other mix, such as tickets without a URL, gives FOLLOW.
     */
    public static final CollapsingHeaderView.ActionMode headerActionFor(boolean hasTickets, boolean hasStreamingUrl, boolean isLive) {
        CollapsingHeaderView.ActionMode action;
        if (hasTickets && hasStreamingUrl && isLive) {
            action = CollapsingHeaderView.ActionMode.WATCH_LIVE;
        } else if (!hasTickets && hasStreamingUrl) {
            action = CollapsingHeaderView.ActionMode.GONE;
        } else {
            action = CollapsingHeaderView.ActionMode.FOLLOW;
        }
        return action;
    }

    /**
     * Streaming festivals show a streaming label, including the end part's zone label when there
     * is one; other festivals show the stub's location unchanged. The zone id and time pattern
     * come from bindHeader, so they match the date text.
     */
    public static final void bindLocation(CollapsingHeaderView view, Context context, FestivalStub stub, String zoneId, String timeFormat) {
        if (stub.isStreamingFestival()) {
            DateParts parts = DateRangeFormatter.formatRangeParts(stub, true, true, Locale.getDefault(), timeFormat, zoneId).getEnd();
            if(parts.getZoneLabel() != null) {
                view.setLocationText(context.getString(R.string.streaming_location_format, parts.getZoneLabel()));
            } else {
                view.setLocationText(context.getString(R.string.streaming_location));
            }
        } else {
            view.setLocationText(stub.getLocation());
        }
    }

    public static final void bindPrimaryButton(CollapsingHeaderView view, FestivalStub stub, FestivalFollower follower, List<Ticket> tickets) {
        boolean isLive = DateFormatter.isOngoingAtDefault(stub, System.currentTimeMillis(), 900000L, 0L, 8, null);
        boolean noTickets = tickets == null || tickets.isEmpty();
        boolean hasTickets = !noTickets;
        String streamingUrl = stub.getStreamingUrl();
        boolean noStreamingUrl;
        // A null or whitespace-only URL counts as absent, e.g. "  " gives hasStreamingUrl false.
        if(streamingUrl != null && !StringsKt.isBlank(streamingUrl)) {
            noStreamingUrl = false;
        } else {
            noStreamingUrl = true;
        }

        boolean hasStreamingUrl = !noStreamingUrl;
        view.setPrimaryButtonMode(resolvePrimaryButtonMode(tickets, hasTickets, hasStreamingUrl, isLive));
        view.updateSecondaryAction(headerActionFor(hasTickets, hasStreamingUrl, isLive), follower != null && follower.isFollowing());
        boolean upcomingStream;
        // The notify control shows only for a ticketless stream that is not yet live; a null
        // follower counts as not following.
        if(noTickets && hasStreamingUrl && !isLive) {
            upcomingStream = true;
        } else {
            upcomingStream = false;
        }

        view.setNotifyVisibility(upcomingStream, follower != null && follower.isFollowing());
    }

    public static final void bindHeader(CollapsingHeaderView view, BaseActivity activity, FestivalStub stub, FestivalFollower follower, List<Ticket> tickets, final ToggleListener listener, Function1 imageOptions) {
        TimeZone zone;
        // Streaming festivals use the device time zone, others the festival's zone via
        // getTimeZoneOrDefault. The same zone is later passed to bindLocation.
        if(stub.isStreamingFestival()) {
            zone = TimeZone.getDefault();
        } else {
            zone = DateRangeFormatter.getTimeZoneOrDefault(stub.getTimezone());
        }

        String timeFormat = DateRangeFormatter.INSTANCE.getTimeFormatPattern();
        // XOR with true negates, so this is true for non-streaming festivals.
        boolean notStreaming = stub.isStreamingFestival() ^ true;
        String dateText = DateFormatter.formatRangeDefault(stub, notStreaming, false, false, false, false, false, zone, null, timeFormat, 368, null);
        // When the dates cannot be formatted, a localized placeholder replaces the text.
        if(dateText == null) {
            dateText = activity.getString(R.string.date_not_available);
        }

        view.setDateText(dateText);
        view.setTitleText(stub.getName());
        view.loadHeaderImage(ImageLoader2.newBuilder(activity).load(stub.getBannerImageUrl()), imageOptions);
        bindPrimaryButton(view, stub, follower, tickets);
        bindLocation(view, activity, stub, zone.getID(), timeFormat);
        view.setHeaderCallBack(new CollapsingHeaderView.HeaderCallback() {
            @Override
            public void onNotifyMeClicked(boolean collapsed) {
                listener.onFirst(collapsed);
            }

            @Override
            public void onSecondaryActionClicked(CollapsingHeaderView.ActionMode action, boolean following) {
                // Only FOLLOW and WATCH_LIVE are handled. GONE or any other action throws
                // IllegalStateException, so the view must not report clicks for a hidden action.
                switch(action) {
                    case FOLLOW:
                        listener.onSecond(following);
                        break;
                    case WATCH_LIVE:
                        listener.onStart();
                        break;
                    default:
                        throw new IllegalStateException("Action not supported");
                }

            }

            @Override
            public void onPrimaryActionClicked(PrimaryButtonMode buttonMode) {
                // The five fixed modes tested here go straight to onStop. Of the rest, only
                // WatchLive calls onStart; CustomLabel, SellerLogo and Follow also end in onStop.
                // Fixed modes are matched by equality with INSTANCE, which for these classes means
                // identity.
                if(!(buttonMode instanceof PrimaryButtonMode.Live) && !Intrinsics.areEqual(buttonMode, PrimaryButtonMode.SoldOut.INSTANCE) && !Intrinsics.areEqual(buttonMode, PrimaryButtonMode.Free.INSTANCE) && !Intrinsics.areEqual(buttonMode, PrimaryButtonMode.Cancelled.INSTANCE) && !Intrinsics.areEqual(buttonMode, PrimaryButtonMode.Expired.INSTANCE)) {
                    if(buttonMode instanceof PrimaryButtonMode.WatchLive) {
                        listener.onStart();
                    } else if(!(buttonMode instanceof PrimaryButtonMode.CustomLabel)) {
                        if(buttonMode instanceof PrimaryButtonMode.SellerLogo) {
                            listener.onStop();
                        } else {
                            listener.onStop();
                        }
                    } else {
                        listener.onStop();
                    }
                } else {
                    listener.onStop();
                }
            }
        });
    }
}
