/*
 * Turns user actions across the app's screens into analytics Event objects, each an event type
 * string with optional parameters, and supplies screen-name strings for some screens. Every
 * parameter goes through ParamsBuilder, which writes each value twice: typed, under the key's
 * string name, in a Bundle, and as a String, under the key's numeric index, in a SparseArray. The
 * nested groups are static factories. Most of them call the shared helpers at the end of the
 * class, such as stringParams, booleanParams and selectContentEvent, and hand the resulting
 * builder to an Event constructor, which keeps the builder's two containers. No event is
 * dispatched here; each factory only returns the Event it built.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.model.Ticket;

/**
 * The class is abstract and has only static members, so it serves as a namespace: callers reach a
 * group as AnalyticsEvents.LoginEvents.login(...) and never create an instance.
 */
public abstract class AnalyticsEvents {

    /**
     * Stores analytics param key with optional index (-1 for none)
     */
    public static class ParamKey {
        /**
         * String key used for the Bundle; a null name makes every put method skip the Bundle.
         */
        public final String name;
        /**
         * Integer key used for the SparseArray; -1 makes every put method skip the SparseArray.
         */
        public final int id;

        /**
         * The constructor is private, but Java lets the enclosing AnalyticsEvents reach it, so
         * keys can only be declared inside this class, in practice in ParamKeys.
         */
        private ParamKey(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * Contains standard analytics parameter keys
     */
    public abstract static class ParamKeys {
        /**
         * Every key here has a non-null name and an index of 10 or more, so both branches of each
         * ParamsBuilder put method run for all of them. The indexes are not in declaration order
         * and skip some values, for example 43. When adding a key, choose an unused index: two
         * keys sharing an index would stay separate in the Bundle but overwrite each other in the
         * SparseArray.
         */
        public final static ParamKey campaign = new ParamKey("campaign", 31);
        public final static ParamKey medium = new ParamKey("medium", 30);
        public final static ParamKey source = new ParamKey("source", 19);
        public final static ParamKey artistId = new ParamKey("artist_id", 10);
        public final static ParamKey method = new ParamKey("method", 11);
        public final static ParamKey serviceName = new ParamKey("service_name", 12);
        public final static ParamKey contentType = new ParamKey("content_type", 13);
        public final static ParamKey filterType = new ParamKey("filter_type", 14);
        public final static ParamKey value = new ParamKey("value", 15);
        public final static ParamKey artistUploaded = new ParamKey("artist_uploaded", 16);
        public final static ParamKey vendor = new ParamKey("vendor", 17);
        public final static ParamKey type = new ParamKey("type", 18);
        public final static ParamKey toggleState = new ParamKey("toggle_state", 20);
        public final static ParamKey name = new ParamKey("name", 21);
        public final static ParamKey action = new ParamKey("action", 22);
        public final static ParamKey notificationType = new ParamKey("notification_type", 23);
        public final static ParamKey fieldName = new ParamKey("field_name", 24);
        public final static ParamKey status = new ParamKey("status", 25);
        public final static ParamKey itemId = new ParamKey("item_id", 26);
        public final static ParamKey messageId = new ParamKey("message_id", 27);
        public final static ParamKey promoterPushId = new ParamKey("promoter_push_id", 28);
        public final static ParamKey promoterOrderId = new ParamKey("promoter_order_id", 29);
        public final static ParamKey eventId = new ParamKey("event_id", 32);
        public final static ParamKey activityId = new ParamKey("activity_id", 33);
        public final static ParamKey festivalId = new ParamKey("festival_id", 34);
        public final static ParamKey campaignName = new ParamKey("campaign_name", 35);
        public final static ParamKey index = new ParamKey("index", 36);
        public final static ParamKey notificationSubtype = new ParamKey("notification_subtype", 37);
        public final static ParamKey plan = new ParamKey("plan", 38);
        public final static ParamKey offer = new ParamKey("offer", 39);
        public final static ParamKey chatAction = new ParamKey("chat_action", 40);
        public final static ParamKey chatEventId = new ParamKey("chat_event_id", 41);
        public final static ParamKey maxUsers = new ParamKey("max_users", 42);
        public final static ParamKey locationAuth = new ParamKey("location_auth", 44);
        public final static ParamKey notificationAuth = new ParamKey("notification_auth", 45);
        public final static ParamKey bluetoothAuth = new ParamKey("bluetooth_auth", 46);
    }

    /**
     * Event keeps references to the builder's Bundle and SparseArray, not copies. A put on the
     * same builder after the Event is built therefore shows up in the Event as well.
     */
    public final static class Event {
        public final String type;
        public final Bundle params;
        /**
         * The SparseArray is raw, but the put methods only ever store String values in it (or null
         * from putStringParam).
         */
        public final SparseArray indexedParams;

        public Event(String type, ParamsBuilder paramsBuilder) {
            this.type = type;
            // A null builder leaves both params and indexedParams null, as with the one-argument
            // constructor, so code that reads an Event must null-check both fields.
            this.params = paramsBuilder != null ? paramsBuilder.getParams() : null;
            this.indexedParams = paramsBuilder != null ? paramsBuilder.getIndexedParams() : null;
        }

        public Event(String type) {
            this.type = type;
            this.params = null;
            this.indexedParams = null;
        }

        @Override
        public String toString() {
            // The text relies on the toString of Bundle and SparseArray, and it prints "null" for
            // the containers when the event has no parameters.
            return "FBA.Event{" +
                    "type='" + type + '\'' +
                    ", params=" + params +
                    ", indexedParams=" + indexedParams +
                    '}';
        }
    }

    /**
     * Builds event parameters, storing each value both under its string key in a Bundle
     * and under its numeric index in a SparseArray.
     */
    public static class ParamsBuilder {

        /**
         * Both containers are public and non-final. Replacing a field after an Event was built
         * does not change that Event, which already holds the old reference.
         */
        public Bundle params;

        public SparseArray indexedParams;

        /**
         * The private constructor means code outside AnalyticsEvents gets a builder only from the
         * static helpers, such as newParams, stringParams, booleanParams, clickParams,
         * liveChatParams or payloadParams.
         */
        private ParamsBuilder() {
            this.params = new Bundle();
            this.indexedParams = new SparseArray();
        }

        public SparseArray getIndexedParams() {
            return indexedParams;
        }

        public Bundle getParams() {
            return params;
        }

        /**
         * Add boolean param
         */
        public ParamsBuilder putBooleanParam(ParamKey key, boolean value) {
            // For example, putBooleanParam(ParamKeys.toggleState, true) stores the boolean true
            // under "toggle_state" and the string "true" at index 20.
            if (key.name != null) {
                params.putBoolean(key.name, value);
            }
            if (key.id != -1) {
                // The indexed copy is always text, so readers of indexedParams get "true" or
                // "false" rather than a boolean.
                indexedParams.put(key.id, String.valueOf(value));
            }
            // Returning the builder allows chained puts. Putting the same key twice overwrites the
            // earlier value in both containers.
            return this;
        }

        /**
         * Add int param
         */
        public ParamsBuilder putIntParam(ParamKey key, int value) {
            if (key.name != null) {
                params.putInt(key.name, value);
            }
            if (key.id != -1) {
                // For example, putIntParam(ParamKeys.index, 7) stores int 7 under "index" and the
                // string "7" at index 36.
                indexedParams.put(key.id, String.valueOf(value));
            }
            return this;
        }

        /**
         * Add long param
         */
        public ParamsBuilder putLongParam(ParamKey key, long value) {
            if (key.name != null) {
                // The value is stored as a Bundle long. Reading it back with getInt instead of
                // getLong yields the default value, not this number.
                params.putLong(key.name, value);
            }
            if (key.id != -1) {
                indexedParams.put(key.id, String.valueOf(value));
            }
            return this;
        }

        /**
         * Add String param
         */
        public ParamsBuilder putStringParam(ParamKey key, String value) {
            if (key.name != null) {
                // A null value is stored as a null entry in both containers rather than skipped.
                // This happens, for example, when no ticket vendor name is found.
                params.putString(key.name, value);
            }
            if (key.id != -1) {
                indexedParams.put(key.id, value);
            }
            return this;
        }
    }

    public static abstract class CalendarEvents {
        public static Event calendarToggle(String type, boolean enable) {
            // The flag picks the event type and the parameter is the same either way:
            // calendarToggle("x", false) gives "disable_calendar" with type "x".
            return new Event(enable ? "enable_calendar" : "disable_calendar", stringParams(ParamKeys.type, type));
        }
    }

    public static abstract class EventViewEvents {

        /**
         * These events carry no parameters, unlike ClickEvents.selectEvent, which sends
         * "select_content" with content_type "event".
         */
        public static Event selectEvent() {
            return new Event("select_event");
        }

        public static Event selectLink() {
            return new Event("select_link");
        }

        public static Event selectLocation() {
            return new Event("select_location");
        }
    }

    public static abstract class LocationEvents {

        public static Event changeLocation() {
            return new Event("change_location");
        }

        public static Event changeRadius() {
            return new Event("change_radius");
        }
    }

    public static abstract class ClickEvents {
        /**
         * The titleStringId int is sent under the index key (index 36), not as a title.
         * clickElement, viewSection and viewMore send identical parameters and differ only in
         * event type.
         */
        public static Event clickElement(int elementTitleStringId, String campaignName) {
            return new Event("click_element", clickParams(elementTitleStringId, campaignName));
        }

        public static Event viewSection(int titleStringId, String campaignName) {
            return new Event("view_section", clickParams(titleStringId, campaignName));
        }

        public static Event viewMore(int titleStringId, String campaignName) {
            return new Event("view_more", clickParams(titleStringId, campaignName));
        }

        public static ParamsBuilder clickParams(int titleStringId, String campaignName) {
            // The campaign name is added only when it is non-null, so a null campaign leaves
            // campaign_name absent instead of storing a null entry.
            ParamsBuilder params = newParams().putIntParam(ParamKeys.index, titleStringId);
            if (campaignName != null) {
                params.putStringParam(ParamKeys.campaignName, campaignName);
            }
            return params;
        }

        public static Event selectArtist() {
            // Each select method here builds a "select_content" event whose content_type is the
            // given word, through selectContentEvent.
            return selectContentEvent("artist");
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

        public static Event selectVenue() {
            return selectContentEvent("venue");
        }

        public static Event selectFestival() {
            return selectContentEvent("festival");
        }

        public static Event ticketClick() {
            return new Event("ticket_click");
        }

        public static Event selectViewAll() {
            return selectContentEvent("view_all");
        }
    }

    public static abstract class MusicSourceEvents {

        /**
         * The switch maps each listed type to a fixed screen name; for example, 21 gives "Connect
         * Spotify Screen". Values such as 22, 24 or anything outside the list fall to the default
         * branch, which calls ErrorReporter.report and returns null, so callers must handle a null
         * name. OnboardingConnectEvents maps the same values with an "Onboarding - " prefix, so a
         * new type has to be added to both switches.
         */
        public static String connectScreenName(int type) {
            switch (type) {
                case 19: return "Connect Facebook Screen";
                case 20: return "Connect Last.fm Screen";
                case 21: return "Connect Spotify Screen";
                case 23: return "Connect Soundcloud Screen";
                case 25: return "Connect Twitter Screen";
                case 26: return "Connect Youtube Screen";
                case 27: return "Connect Instagram Screen";
                case 28: return "Connect Local Storage Screen";
                case 29: return "Connect Deezer Screen";
                case 30: return "Connect Apple Music Screen";
                case 31: return "Connect Amazon Music Screen";
                default:
                    ErrorReporter.report("Unrecognized music source type");
                    return null;
            }
        }

        public static Event connectAccount(String serviceName) {
            // The same event is built by OnboardingMusicSourceEvents.connectAccount and
            // OnboardingConnectEvents.connectAccount, so the event type alone does not tell which
            // screen sent it.
            return new Event("connect_account", stringParams(ParamKeys.serviceName, serviceName));
        }
    }

    public static abstract class VenueEvents {

        public static Event venue() {
            // This gives the same event as ClickEvents.selectVenue and SearchEvents.selectVenue:
            // "select_content" with content_type "venue".
            return selectContentEvent("venue");
        }
    }

    public static abstract class LoginEvents {

        public static Event addAuth(String method) {
            // The method string goes under the method key (index 11). login, signUp and
            // loginButtonClicked in this group use the same key.
            return new Event("add_auth", stringParams(ParamKeys.method, method));
        }

        public static Event loginButtonClicked(String method) {
            return new Event("login_button_clicked", stringParams(ParamKeys.method, method));
        }

        public static Event onboardingComplete() {
            return new Event("onboarding_complete");
        }

        public static Event login(String method) {
            return new Event("login", stringParams(ParamKeys.method, method));
        }

        public static Event signUp(String method) {
            return new Event("sign_up", stringParams(ParamKeys.method, method));
        }

        public static Event onboardingLiteComplete() {
            return new Event("onboarding_lite_complete");
        }

        public static Event anyOnboardingComplete() {
            return new Event("any_onboarding_complete");
        }
    }

    public static abstract class LoginButtonEvents {

        /**
         * addAuth, signUp and login delegate to LoginEvents, so they share that group's event
         * types and parameter key.
         */
        public static Event addAuth(String authMethod) {
            return LoginEvents.addAuth(authMethod);
        }

        public static Event signUp(String authMethod) {
            return LoginEvents.signUp(authMethod);
        }

        public static Event login(String authMethod) {
            return LoginEvents.login(authMethod);
        }

        public static Event loginButtonClicked(String authMethod) {
            // This builds the same event as LoginEvents.loginButtonClicked without calling it, so
            // a change to one has to be made in the other.
            return new Event("login_button_clicked", stringParams(ParamKeys.method, authMethod));
        }

        public static Event skip() {
            return new Event("skip");
        }

        public static Event google() {
            // For example, google() gives "login_button_clicked" with method "google".
            return loginButtonClicked("google");
        }

        public static Event facebook() {
            return loginButtonClicked("facebook");
        }

        public static Event email() {
            return loginButtonClicked("email");
        }

        public static Event spotify() {
            return loginButtonClicked("spotify");
        }

        public static Event amazon() {
            return loginButtonClicked("amazon");
        }

        public static Event twitter() {
            return loginButtonClicked("twitter");
        }

        public static Event passkey() {
            return loginButtonClicked("passkey");
        }

        public static Event umgToggle(boolean isUmgEnabled) {
            // The flag goes under toggle_state, as a Bundle boolean and as the string "true" or
            // "false" at index 20.
            return new Event("umg_toggle", booleanParams(ParamKeys.toggleState, isUmgEnabled));
        }

        public static Event visitorCreated() {
            return new Event("visitor_created");
        }
    }

    public static abstract class SignUpEvents {

        public static Event addAuth(String authMethod) {
            return LoginEvents.addAuth(authMethod);
        }

        public static Event loginWith(String method) {
            // Sign-up buttons emit "login_button_clicked", the same type as the login screen, and
            // differ only by the method value. amazonMusic sends "amazonMusic", while
            // LoginButtonEvents.amazon sends "amazon".
            return LoginEvents.loginButtonClicked(method);
        }

        public static Event merge(String method) {
            return new Event("merge", stringParams(ParamKeys.method, method));
        }

        public static Event mergeConfirmed(String method) {
            return new Event("merge_confirmed", stringParams(ParamKeys.method, method));
        }

        public static Event skip() {
            return new Event("skip");
        }

        public static Event facebook() {
            return loginWith("facebook");
        }

        public static Event google() {
            return loginWith("google");
        }

        public static Event email() {
            return loginWith("email");
        }

        public static Event spotify() {
            return loginWith("spotify");
        }

        public static Event twitter() {
            return loginWith("twitter");
        }

        public static Event amazonMusic() {
            return loginWith("amazonMusic");
        }

        public static Event passkey() {
            return loginWith("passkey");
        }

        public static Event popupPresented(String authMethod) {
            // The type is fixed to "sync_source_auth" and the caller's method goes under the
            // source key, so each popup event carries two parameters.
            ParamsBuilder params = stringParams(ParamKeys.type, "sync_source_auth")
                    .putStringParam(ParamKeys.source, authMethod);
            return new Event("popup_presented", params);
        }
    }

    public static abstract class ArtistEvents {

        public static Event listen() {
            return new Event("listen");
        }

        public static Event options() {
            return new Event("options");
        }

        public static Event trackArtist() {
            return new Event("track_artist");
        }

        public static Event untrackArtist() {
            return new Event("untrack_artist");
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

        public static Event selectPastEvent() {
            return selectContentEvent("past_event");
        }

        public static Event selectSimilarArtist() {
            return selectContentEvent("similar_artist");
        }

        public static Event shareArtist() {
            // The "share" type is shared with EventDetailEvents.shareEvent and
            // FestivalEvents.shareEvent. Only content_type, "artist" here and "event" there, tells
            // them apart.
            return new Event("share", stringParams(ParamKeys.contentType,"artist"));
        }

        public static Event playMyCity() {
            return new Event("play_my_city");
        }

        public static Event highlightedEventClick() {
            return selectContentEvent("highlighted_event");
        }

        public static Event followArtist() {
            return new Event("follow_artist");
        }
    }

    public static abstract class AboutEvents {

        public static Event linkClick(String linkName) {
            // Unlike selectContentEvent, which sets a fixed content word, this puts the caller's
            // link name under content_type.
            return new Event("about_link_click", stringParams(ParamKeys.contentType, linkName));
        }

        public static Event mediaClick() {
            return selectContentEvent("about_media");
        }
    }

    public static abstract class LinkEvents {

        public static Event selectMemories() {
            return selectContentEvent("memories");
        }

        public static Event selectLink(String content) {
            // This builds the same "select_content" type as selectContentEvent, with content_type
            // fixed to "link" and the caller's content added under item_id.
            // GenreEvents.selectGenre and SearchTileEvents.searchTile follow the same pattern.
            ParamsBuilder params = stringParams(ParamKeys.contentType, "link")
                    .putStringParam(ParamKeys.itemId, content);
            return new Event("select_content", params);
        }
    }

    public static abstract class InboxEvents {
        public static Event linkToInbox() {
            return new Event("link_to_inbox");
        }

        public static Event resendEmail() {
            return new Event("resend_email");
        }
    }

    public static abstract class PermissionEvents {

        public static Event permissionAccepted() {
            // Both permission events carry type "music_library". LocationPermissionEvents reuses
            // the same two event types with type "location".
            return new Event("permission_accepted", stringParams(ParamKeys.type, "music_library"));
        }

        public static Event permissionDenied() {
            return new Event("permission_denied", stringParams(ParamKeys.type, "music_library"));
        }
    }

    public static abstract class EventDetailEvents {

        public static Event notifyMe() {
            return new Event("notify_me");
        }

        public static Event options() {
            return new Event("options");
        }

        public static Event listen() {
            return new Event("listen");
        }

        public static Event startPost() {
            return new Event("start_post");
        }

        public static Event startMemory() {
            return new Event("start_memory");
        }

        public static Event bookKayak() {
            return new Event("book_kayak");
        }

        public static Event bookStay22() {
            return new Event("book_stay_22");
        }

        public static Event openStay22() {
            return new Event("open_stay_22");
        }

        public static Event watchLive() {
            return new Event("watch_live");
        }

        public static Event watchTourTrailer() {
            return new Event("watch_tour_trailer");
        }

        public static Event selectHeadlineArtist() {
            return selectContentEvent("headline_artist");
        }

        public static Event selectLineupArtist() {
            return selectContentEvent("lineup_artist");
        }


        public static Event selectFestival() {
            return selectContentEvent("festival");
        }

        public static Event selectAddress() {
            return selectContentEvent("address");
        }

        public static Event trackArtist() {
            return new Event("track_artist");
        }

        public static Event untrackArtist() {
            return new Event("untrack_artist");
        }


        public static Event rsvpInterested() {
            // The four rsvp shortcuts differ only in the status string passed to rsvp, which
            // stores it under the status key (index 25).
            return EventDetailEvents.rsvp("interested");
        }

        public static Event rsvpGoing() {
            return EventDetailEvents.rsvp("going");
        }

        public static Event rsvpDeclined() {
            return EventDetailEvents.rsvp("declined");
        }

        public static Event rsvpWent() {
            return EventDetailEvents.rsvp("went");
        }

        public static Event reportArtist() {
            return new Event("report", stringParams(ParamKeys.contentType,"artist"));
        }

        public static Event rsvp(String status) {
            return new Event("rsvp", stringParams(ParamKeys.status, status));
        }

        public static Event viewAllTickets() {
            return selectContentEvent("view_all_tickets");
        }

        /**
         * ticket must be non-null because its getters are called directly, while eventInfo and
         * attribution may be null. The vendor is the seller name when that is non-empty, otherwise
         * the external vendor name when that is non-empty, otherwise null. TextUtils.isEmpty
         * treats null and "" alike, so a seller name of "" with an external name "X" gives vendor
         * "X".
         */
        public static Event ticketClick(Ticket ticket, EventInfo eventInfo, Attribution attribution) {
            String vendor = null;
            if (!TextUtils.isEmpty(ticket.getTicketSellerName())) {
                vendor = ticket.getTicketSellerName();
            } else if (!TextUtils.isEmpty(ticket.getExternalTicketVendorName())) {
                vendor = ticket.getExternalTicketVendorName();
            }
            // artist_uploaded takes ticket.isOfficial(), and vendor is stored even when it stayed
            // null.
            ParamsBuilder params = booleanParams(ParamKeys.artistUploaded, ticket.isOfficial())
                    .putStringParam(ParamKeys.vendor, vendor);
            // Without eventInfo, the event_id and artist_id keys are left out entirely.
            if (eventInfo != null) {
                params.putIntParam(ParamKeys.eventId, eventInfo.getId());
                params.putIntParam(ParamKeys.artistId, eventInfo.getArtistId());
            }

            // The campaign parameter is added only when attribution is non-null.
            return new Event("ticket_click", withAttribution(params, attribution));
        }

        public static Event shareEvent() {
            return new Event("share", stringParams(ParamKeys.contentType,"event"));
        }
    }

    public static abstract class EventActionEvents {

        public static Event listen() {
            return new Event("listen");
        }

        public static Event rsvpInterested() {
            return EventActionEvents.rsvp("interested");
        }

        public static Event rsvp(String status) {
            // This is the same event that EventDetailEvents.rsvp and ConcertEvents.rsvp build.
            return new Event("rsvp", stringParams(ParamKeys.status, status));
        }

        public static Event options() {
            return new Event("options");
        }

        public static Event selectArtist() {
            return selectContentEvent("artist");
        }
    }


    public static abstract class ConcertEvents {

        public static Event listen() {
            return new Event("listen");
        }

        public static Event invite() {
            return new Event("invite");
        }

        public static Event rsvpInterested() {
            return ConcertEvents.rsvp("interested");
        }

        public static Event rsvpGoing() {
            return ConcertEvents.rsvp("going");
        }

        public static Event rsvp(String status) {
            return new Event("rsvp", stringParams(ParamKeys.status, status));
        }

        public static Event selectArtist() {
            return selectContentEvent("artist");
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

        public static Event moveSlider() {
            // The slider name is fixed, so each move_slider event carries name "cloud_slider".
            return new Event("move_slider", stringParams(ParamKeys.name,"cloud_slider"));
        }
    }

    public static abstract class GenreEvents {

        public static Event selectGenre(String genre) {
            // content_type is fixed to "genre" and the genre goes under item_id.
            // GenreTrackingEvents.selectGenre instead sends "select_genre" with the genre under
            // name.
            ParamsBuilder params = stringParams(ParamKeys.contentType, "genre")
                    .putStringParam(ParamKeys.itemId, genre);
            return new Event("select_content", params);
        }
    }

    public static abstract class SearchEvents {


        /**
         * The campaign name matters only for weekly results. Calling equals on the literal keeps a
         * null campaignName from throwing and sends it to the sponsored-tile name.
         */
        public static String searchResultsScreenName(boolean isWeekly, String campaignName) {
            if (!isWeekly) {
                return "Search Tab - Results Screen";
            } else if ("weekly".equals(campaignName)) {
                return "Search Tab - Weekly Update Results";
            } else {
                return "Search Tab - Sponsored Tile Results Screen";
            }
        }

        public static Event selectViewAll() {
            return selectContentEvent("view_all");
        }

        public static Event selectArtist() {
            return selectContentEvent("artist");
        }

        public static Event selectFestival() {
            return selectContentEvent("festival");
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

        public static Event selectVenue() {
            return selectContentEvent("venue");
        }

        public static Event ticketClick() {
            return new Event("ticket_click");
        }

        /**
         * The three search methods fill editSearchFilter's value with the strategy string. For
         * example, searchDate("x") gives filter_type "date" and value "x".
         */
        public static Event searchLocation(String searchStrategy) {
            return editSearchFilter("location", searchStrategy);
        }

        public static Event searchGenre(String searchStrategy) {
            return editSearchFilter("genre", searchStrategy);
        }

        public static Event searchDate(String searchStrategy) {
            return editSearchFilter("date", searchStrategy);
        }

        public static Event editSearchFilter(String filterType, String value) {
            ParamsBuilder params = stringParams(ParamKeys.filterType, filterType)
                    .putStringParam(ParamKeys.value, value);
            return new Event("edit_search_filter", params);
        }

    }

    public static abstract class SearchTileEvents {

        public static Event searchTile(String tileId) {
            // content_type is fixed to "tile" and the tile id goes under item_id.
            ParamsBuilder params = stringParams(ParamKeys.contentType, "tile")
                    .putStringParam(ParamKeys.itemId, tileId);
            return new Event("select_content", params);
        }

        public static Event search() {
            return new Event("search");
        }
    }

    public static abstract class SearchTab {

        public static Event tileClicked(String title) {
            // Unlike SearchTileEvents.searchTile, this puts the title under the name key and sets
            // no content_type, although the event type is the same "select_content".
            return new Event("select_content", stringParams(ParamKeys.name, title));
        }

        public static Event searchEntryClicked() {
            return new Event("search");
        }
    }

    public static abstract class CreditCardsScreen {

        public static Event cardClicked() {
            return new Event("credit_cards_card_click");
        }

        public static Event createNewCardClicked() {
            return new Event("credit_cards_create_new_click");
        }
    }

    public static abstract class AddPaymentMethodScreen {

        public static Event continueClicked() {
            return new Event("add_payment_method_continue_click");
        }
    }

    public static abstract class EditPaymentMethodScreen {

        public static Event continueClicked() {
            return new Event("edit_payment_method_continue_click");
        }
    }

    public static abstract class PastPurchases {

        public static Event itemClick() {
            return new Event("past_purchases_item_click");
        }
    }

    public static abstract class ChangePurchaseEmail {

        public static Event create() {
            return new Event("change_purchase_email_click");
        }
    }

    public static abstract class TicketConciergeEvents {

        public static Event ticketConciergeToggle(String type, boolean enable) {
            // The flag picks the enable or disable type, and the caller's type string is sent
            // under the type key either way.
            return new Event(enable ? "enable_ticket_concierge" : "disable_ticket_concierge", stringParams(ParamKeys.type, type));
        }
    }

    public static abstract class EqualizerEvents {

        public static Event equalizer() {
            return new Event("equalizer");
        }
    }

    public static abstract class ArtistViewEvents {

        public static Event selectArtist() {
            return selectContentEvent("artist");
        }
    }

    public static abstract class PostEvents {
        public static String postScreenName(boolean isInEvent) {
            // true gives the event-screen name and false the plain post-screen name.
            return isInEvent ? "Make Post on Event Screen" : "Make Post Screen";
        }

        public static Event makePost() {
            return new Event("make_post");
        }
    }

    public static abstract class MemoryEvents {
        public static Event shareMemory() {
            return new Event("share_memory");
        }
    }

    public static abstract class LikeEvents {

        public static Event like() {
            return new Event("like");
        }

        public static Event unlike() {
            return new Event("unlike");
        }

        public static Event likeOrUnlike(boolean isLike) {
            // The flag chooses between the two no-parameter events, like
            // FestivalEvents.followOrUnfollow.
            return isLike ? like() : unlike();
        }

        public static Event selectUser() {
            return selectContentEvent("user");
        }

        public static Event selectArtist() {
            return selectContentEvent("artist");
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

    }

    public static abstract class CommentEvents {
        public static Event makeComment() {
            return new Event("make_comment");
        }
    }

    public static abstract class ListenEvents {

        public static Event listenOnService(String type) {
            // The service string goes under service_name. listenOnSpotify passes "spotify" through
            // this method.
            return new Event("listen_on_service", stringParams(ParamKeys.serviceName, type));
        }

        public static Event listenPreview() {
            return selectContentEvent("listen_preview");
        }

        public static Event listenOnSpotify() {
            return listenOnService("spotify");
        }

        public static Event listenFullTrack() {
            return selectContentEvent("listen_full_track");
        }

        public static Event openListenService() {
            return new Event("open_listen_service");
        }

        public static Event addTrackToPlaylist() {
            return new Event("add_track_to_playlist");
        }

        public static Event pauseMedia() {
            return new Event("pause_media");
        }

        public static Event playMedia() {
            return new Event("play_media");
        }

        public static Event nextMedia() {
            return new Event("next_media");
        }

        public static Event previousMedia() {
            return new Event("previous_media");
        }

        public static String listenScreenName(boolean unconnected) {
            // A true flag gives "Listen Screen - Unconnected", and false gives the
            // Spotify-connected name.
            return (unconnected ? "Listen Screen - Unconnected" : "Listen Screen - Spotify Connected");
        }
    }

    public static abstract class GenreTrackingEvents {

        public static Event selectGenre(String genreName) {
            return new Event("select_genre", stringParams(ParamKeys.name, genreName));
        }

        public static Event trackGenreToggle(boolean track, String genreName) {
            // The flag picks "track_genre" or "untrack_genre", and the genre name is sent under
            // the name key either way.
            return new Event(track ? "track_genre" : "untrack_genre", stringParams(ParamKeys.name, genreName));
        }

        public static Event trackArtistToggle(boolean track) {
            // OnboardingReview.trackArtistToggle delegates here.
            // OnboardingTrackEvents.trackArtistToggle builds the same two event types on its own.
            return new Event(track ? "track_artist": "untrack_artist");
        }

        public static Event search() {
            return new Event("search");
        }

        public static Event onboardingLiteStarted() {
            return new Event("onboarding_lite_started");
        }
    }

    public static abstract class FestivalEvents {
        public static Event watchLive() {
            return new Event("watch_live");
        }

        public static Event followFestival() {
            return new Event("follow_festival");
        }

        public static Event unfollowFestival() {
            return new Event("unfollow_festival");
        }

        public static Event followOrUnfollow(boolean isFollow) {
            return isFollow ? followFestival() : unfollowFestival();
        }

        /**
         * Vendor selection matches EventDetailEvents.ticketClick: seller name first, then external
         * vendor name, else null. festivalId is stored unconditionally, so 0 is sent as is. This
         * event has no artist_uploaded parameter.
         */
        public static Event ticketClick(Ticket ticket, int festivalId, Attribution attribution) {
            String vendor = null;
            if (!TextUtils.isEmpty(ticket.getTicketSellerName())) {
                vendor = ticket.getTicketSellerName();
            } else if (!TextUtils.isEmpty(ticket.getExternalTicketVendorName())) {
                vendor = ticket.getExternalTicketVendorName();
            }
            ParamsBuilder params = stringParams(ParamKeys.vendor, vendor)
                    .putIntParam(ParamKeys.festivalId, festivalId);

            // The campaign parameter is added only when attribution is non-null, as in
            // EventDetailEvents.ticketClick.
            return new Event("ticket_click", withAttribution(params, attribution));
        }

        public static Event shareEvent() {
            return new Event("share", stringParams(ParamKeys.contentType,"event"));
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }
    }

    public static abstract class ExploreEvents {

        public static Event selectEvent() {
            return selectContentEvent("event");
        }

        public static Event selectLink() {
            return selectContentEvent("link");
        }

        public static Event selectLocation() {
            return selectContentEvent("location");
        }
    }

    public static abstract class MissingDateEvents {

        public static Event submitMissingDate(String type) {
            // submitManual and submitTicketLink pass fixed type strings through this method.
            return new Event("submit_missing_date", stringParams(ParamKeys.type, type));
        }

        public static Event submitManual() {
            return submitMissingDate("manual");
        }

        public static Event submitTicketLink() {
            return submitMissingDate("ticket_link");
        }
    }

    public static abstract class ConcertTabEvents {

        /**
         * A null argument throws NullPointerException, because a switch on a String dereferences
         * it. Any other unlisted value calls ErrorReporter.report and returns null.
         */
        public static String concertTabName(String concertTabType) {
            switch (concertTabType) {
                case "tracked_artists_events":
                    return "Concerts Tab - Tracked Artists Events";
                case "rsvps":
                    return "Concerts Tab - RSVPs";
                case "recommended_events":
                    return "Concerts Tab - Recommended Events";
                case "all_events":
                    return "Concerts Tab - All Events";
                default:
                    ErrorReporter.report("Unrecognized concert tab type");
                    return null;
            }
        }

        public static Event selectEvent() {
            return selectContentEvent("event");
        }
    }

    public static abstract class OnboardingEvents {

        public static Event liteComplete() {
            return new Event("onboarding_lite_complete");
        }

        public static Event getStarted() {
            return new Event("get_started");
        }

        public static Event existingUser() {
            return new Event("existing_user");
        }

        public static Event onboardingStarted() {
            return new Event("onboarding_started");
        }
    }

    public static abstract class OnboardingReview {

        public static Event trackContinue() {
            // Several groups emit a bare "continue" event, including OnboardingTrackEvents,
            // OnboardingScanEvents, OnboardingMusicSourceEvents, OnboardingContinueEvents and
            // ContinueEvents, so the type alone does not identify the screen.
            return new Event("continue");
        }

        public static Event trackManually() {
            return new Event("track_manually");
        }

        public static Event trackArtistToggle(boolean track) {
            return GenreTrackingEvents.trackArtistToggle(track);
        }
    }

    public static abstract class NotificationItemEvents {
        public static Event notificationItem(int activityId) {
            // For example, activityId 5 gives "select_content" with content_type "notification"
            // and activity_id 5, stored as "5" at index 33.
            return selectContentEventWithParam("notification", ParamKeys.activityId, activityId);
        }
    }

    public static abstract class ArtistTrackingEvents {

        public static Event trackArtist() {
            return new Event("track_artist");
        }

        public static Event untrackArtist() {
            return new Event("untrack_artist");
        }
    }

    public static abstract class ProfileEvents {

        public static Event editField(String fieldName) {
            return new Event("edit_field", stringParams(ParamKeys.fieldName, fieldName));
        }

        public static Event updateProfile() {
            return new Event("update_profile");
        }
    }

    public static abstract class PermissionStatusEvents {

        public static Event locationPermissionStatus(String status) {
            // Each permission status uses its own key (location_auth 44, notification_auth 45,
            // bluetooth_auth 46), so the three can be told apart by parameter as well as by event
            // type.
            return new Event("location_permission_status", stringParams(ParamKeys.locationAuth, status));
        }

        public static Event notificationPermissionStatus(String status) {
            return new Event("notification_permission_status", stringParams(ParamKeys.notificationAuth, status));
        }

        public static Event bluetoothPermissionStatus(String status) {
            return new Event("bluetooth_permission_status", stringParams(ParamKeys.bluetoothAuth, status));
        }

        public static Event liveChatStart(Integer eventId, Integer maxUsers) {
            // All five live-chat events share the type "live_chat_usage", and the action word goes
            // into chat_action. liveChatUsage passes null, so it carries no chat_action at all.
            return new Event("live_chat_usage", liveChatParams("start", eventId, maxUsers));
        }

        public static Event liveChatStop(Integer eventId, Integer maxUsers) {
            return new Event("live_chat_usage", liveChatParams("stop", eventId, maxUsers));
        }

        public static Event liveChatJoined(Integer eventId, Integer maxUsers) {
            return new Event("live_chat_usage", liveChatParams("joined", eventId, maxUsers));
        }

        public static Event liveChatLeft(Integer eventId, Integer maxUsers) {
            return new Event("live_chat_usage", liveChatParams("left", eventId, maxUsers));
        }

        public static Event liveChatUsage(Integer eventId, Integer maxUsers) {
            return new Event("live_chat_usage", liveChatParams(null, eventId, maxUsers));
        }

        /**
         * Each argument is added only when non-null, so a call with all nulls gives an empty but
         * non-null parameter set. For example, liveChatStart(12, null) gives chat_action "start"
         * and chat_event_id 12, with no max_users key. The Integer arguments are unboxed into
         * putIntParam.
         */
        public static ParamsBuilder liveChatParams(String chatAction, Integer eventId, Integer maxUsers) {
            ParamsBuilder params = new ParamsBuilder();
            if (chatAction != null) {
                params.putStringParam(ParamKeys.chatAction, chatAction);
            }
            if (eventId != null) {
                params.putIntParam(ParamKeys.chatEventId, eventId);
            }
            if (maxUsers != null) {
                params.putIntParam(ParamKeys.maxUsers, maxUsers);
            }
            return params;
        }
    }

    public static abstract class LocationPermissionEvents {

        public static Event locationPermissionToggle(boolean isEnabling) {
            // The flag picks the event type, and type "location" separates these events from the
            // music-library permission events in PermissionEvents.
            return new Event(isEnabling ? "permission_accepted" : "permission_denied", stringParams(ParamKeys.type, "location"));
        }

        public static Event acceptSuggestion() {
            return new Event("accept_suggestion");
        }

        public static Event declineSuggestion() {
            return new Event("decline_suggestion");
        }

        public static Event useCurrentLocation() {
            return new Event("use_current_location");
        }

        public static Event enterLocationManually() {
            return new Event("enter_location_manually");
        }
    }

    public static abstract class NotificationToggleEvents {

        public static Event notificationToggle(String type, boolean enable) {
            // The caller's type goes under notification_type, the same key that
            // NotificationEvents.payloadParams fills.
            return new Event(enable ? "enable_notification" : "disable_notification", stringParams(ParamKeys.notificationType, type));
        }
    }

    /**
     * The subscription management screen: the purchase card's button by the purchase's status,
     * and restoring purchases.
     */
    public static abstract class FirebaseSubscriptionManagement {

        public static Event manageSubscription(String plan) {
            // Each of the three methods sends the plan string under the plan key (index 38), and
            // only the event type differs.
            return new Event("manage_subscription", stringParams(ParamKeys.plan, plan));
        }

        public static Event renewSubscription(String plan) {
            return new Event("renew_subscription", stringParams(ParamKeys.plan, plan));
        }

        public static Event manageTrial(String plan) {
            return new Event("manage_trial", stringParams(ParamKeys.plan, plan));
        }

        public static Event restorePurchases() {
            return new Event("restore_purchases");
        }
    }

    /** The promotion screen's join button, for the plan it promotes. */
    public static abstract class SubscriptionJoinClick {

        public static Event create(String plan) {
            return new Event("subscription_join_click", stringParams(ParamKeys.plan, plan));
        }
    }

    /** The offers screen's close button, when no plan is on offer. */
    public static abstract class NotifyButtonClicked {

        public static Event create(String offering) {
            // The offering is sent under the generic name key.
            return new Event("subscription_notify_click", stringParams(ParamKeys.name, offering));
        }
    }

    /** A subscription's checkout started from the offers screen: the offering, sku and store. */
    public static abstract class CheckoutStarted {

        public static Event create(String offering, String sku, String storefront) {
            // Keys are reused: the offering goes under name, the sku under plan and the storefront
            // under service_name.
            return new Event("subscription_checkout_started", stringParams(ParamKeys.name, offering)
                    .putStringParam(ParamKeys.plan, sku).putStringParam(ParamKeys.serviceName, storefront));
        }
    }

    /** The receipt screen's button, for the plan bought. */
    public static abstract class Subscription {

        public static Event receiptButtonClick(String plan) {
            return new Event("subscription_receipt_click", stringParams(ParamKeys.plan, plan));
        }
    }

    public static abstract class SettingsEvents {

        public static Event settingsItemClick(String itemName) {
            // The item name goes under name, and linkedAccountClick puts its title under
            // service_name.
            return new Event("settings_item_click", stringParams(ParamKeys.name, itemName));
        }

        public static Event linkedAccountClick(String accountShortTitle) {
            return new Event("linked_account_click", stringParams(ParamKeys.serviceName, accountShortTitle));
        }
    }

    public static abstract class OnboardingTrackEvents {

        public static Event trackArtistToggle(boolean track) {
            return new Event(track ? "track_artist" : "untrack_artist");
        }

        public static Event continueOnboarding() {
            return new Event("continue");
        }

        public static Event trackManually() {
            return new Event("track_manually");
        }
    }

    public static abstract class OnboardingScanEvents {

        public static Event scanFailed(String source) {
            // The failed source goes under the source key (index 19), which popupPresented also
            // uses.
            return new Event("scan_failed", stringParams(ParamKeys.source, source));
        }

        public static Event continueOnboarding() {
            return new Event("continue");
        }

        public static Event trackManually() {
            return new Event("track_manually");
        }
    }

    public static abstract class OnboardingMusicSourceEvents {

        public static Event musicSourceToggle(String source, boolean enable) {
            // service_name holds the source, and toggle_state holds the flag as a boolean and as
            // the text "true" or "false".
            ParamsBuilder params = stringParams(ParamKeys.serviceName, source)
                    .putBooleanParam(ParamKeys.toggleState, enable);
            return new Event("music_source_toggle", params);
        }

        public static Event continueOnboarding() {
            return new Event("continue");
        }

        public static Event trackManually() {
            return new Event("track_manually");
        }

        public static Event connectAccount(String source) {
            return new Event("connect_account", stringParams(ParamKeys.serviceName, source));
        }
    }

    public static abstract class OnboardingConnectEvents {

        /**
         * The switch covers the same values as MusicSourceEvents.connectScreenName. Unlisted types
         * call ErrorReporter.report and return null.
         */
        public static String onboardingConnectScreenName(int type) {
            switch (type) {
                case 19: return "Onboarding - Connect Facebook Screen";
                case 20: return "Onboarding - Connect Last.fm Screen";
                case 21: return "Onboarding - Connect Spotify Screen";
                case 23: return "Onboarding - Connect Soundcloud Screen";
                case 25: return "Onboarding - Connect Twitter Screen";
                case 26: return "Onboarding - Connect Youtube Screen";
                case 27: return "Onboarding - Connect Instagram Screen";
                case 28: return "Onboarding - Connect Local Storage Screen";
                case 29: return "Onboarding - Connect Deezer Screen";
                case 30: return "Onboarding - Connect Apple Music Screen";
                case 31: return "Onboarding - Connect Amazon Music Screen";
                default:
                    ErrorReporter.report("Unrecognized music source type");
                    return null;
            }
        }

        public static Event connectAccount(String source) {
            return new Event("connect_account", stringParams(ParamKeys.serviceName, source));
        }

        public static Event skip() {
            return new Event("skip");
        }
    }

    public static abstract class OnboardingContinueEvents {
        public static Event continueOnboarding() {
            return new Event("continue");
        }
    }

    public static abstract class ContinueEvents {
        public static Event continueOnboarding() {
            return new Event("continue");
        }
    }

    public static abstract class OnboardingInboxEvents {

        public static Event linkToInbox() {
            return new Event("link_to_inbox");
        }
    }

    public static abstract class NotificationEvents {

        public static Event notificationClicked(NotificationPayload payload) {
            return new Event("notification_clicked", payloadParams(payload));
        }

        public static Event notificationReceived(NotificationPayload payload) {
            return new Event("notification_received", payloadParams(payload));
        }

        /**
         * payload must be non-null. notification_type is the action subtype when that is non-null,
         * otherwise the action, otherwise "unknown". For example, a null subtype with action "a"
         * gives "a". The three message and promoter ids are always stored as longs.
         */
        public static ParamsBuilder payloadParams(NotificationPayload payload) {
            String type;
            if (payload.getActionSubtype() != null) {
                type = payload.getActionSubtype();
            } else if (payload.getAction() != null) {
                type = payload.getAction();
            } else {
                type = "unknown";
            }

            ParamsBuilder params = newParams()
                    .putStringParam(ParamKeys.notificationType, type)
                    .putLongParam(ParamKeys.messageId, payload.getMessageId())
                    .putLongParam(ParamKeys.promoterPushId, payload.getPromoterPushId())
                    .putLongParam(ParamKeys.promoterOrderId, payload.getPromoterOrderId());

            ArtistStub artistStub = payload.getArtistStub();
            // An id of 0 counts as absent, so the artist_id key is left out rather than sent as 0.
            // The event and festival stubs below follow the same rule.
            if (artistStub != null && artistStub.getId() != 0) {
                params.putLongParam(ParamKeys.artistId, artistStub.getId());
            }

            EventStub eventStub = payload.getEventStub();
            if (eventStub != null && eventStub.getId() != 0) {
                params.putLongParam(ParamKeys.eventId, eventStub.getId());
            }

            FestivalStub festivalStub = payload.getFestivalStub();
            if (festivalStub != null && festivalStub.getId() != 0) {
                params.putLongParam(ParamKeys.festivalId, festivalStub.getId());
            }

            return params;
        }
    }

    public static abstract class TicketEvents {
        public static Event ticketClick(String vendor) {
            // This sends only the vendor, with no attribution, event or festival id, unlike the
            // ticketClick methods that take a Ticket.
            return new Event("ticket_click", stringParams(ParamKeys.vendor, vendor));
        }
    }

    public static abstract class MerchEvents {
        public static Event merchDisplayed() {
            return new Event("merch_displayed");
        }

        public static Event merchClicked() {
            return new Event("merch_clicked");
        }
    }

    /**
     * Parameter builder utilities
     */

    public static ParamsBuilder withAttribution(ParamsBuilder params, Attribution attribution) {
        // Delegates unchanged to applyAttribution and returns the same builder it was given.
        return applyAttribution(params, attribution);
    }

    /**
     * Mutates and returns the builder it was given. A null attribution leaves the builder
     * untouched, and otherwise getBitCampaignName's value is stored under campaign (index 31),
     * even when that value is null.
     */
    public static ParamsBuilder applyAttribution(ParamsBuilder params, Attribution attribution) {
        if (attribution != null) {
            params.putStringParam(ParamKeys.campaign, attribution.getBitCampaignName());
        }
        return params;
    }

    public static ParamsBuilder newParams() {
        // Returns a new, empty builder through buildParams. The caller adds every parameter.
        return buildParams();
    }

    public static ParamsBuilder stringParams(ParamKey paramKey, String value) {
        // stringParams and booleanParams are one-line wrappers around buildStringParams and
        // buildBooleanParams. Each returns a new builder holding exactly one parameter.
        return buildStringParams(paramKey, value);
    }

    public static ParamsBuilder booleanParams(ParamKey paramKey, boolean value) {
        return buildBooleanParams(paramKey, value);
    }

    public static ParamsBuilder buildStringParams(ParamKey paramKey, String value) {
        // A fresh builder is made on each call, so builders are never shared between events.
        ParamsBuilder params = new ParamsBuilder();
        params.putStringParam(paramKey, value);
        return params;
    }

    public static ParamsBuilder buildBooleanParams(ParamKey key, boolean value) {
        ParamsBuilder params = new ParamsBuilder();
        params.putBooleanParam(key, value);
        return params;
    }

    public static ParamsBuilder buildParams() {
        return new ParamsBuilder();
    }

    /**
     * This is the common path for select methods: an event of type "select_content" whose
     * content_type is the given word.
     */
    public static Event selectContentEvent(String type) {
        return buildSelectContentEvent(type);
    }

    public static Event selectContentEventWithParam(String type, ParamKey paramKey, int value) {
        return buildSelectContentEventWithParam(type, paramKey, value);
    }

    public static Event buildSelectContentEvent(String type) {
        ParamsBuilder params = buildStringParams(ParamKeys.contentType, type);
        return new Event("select_content", params);
    }

    /**
     * For example, ("notification", ParamKeys.activityId, 5) gives content_type "notification"
     * plus activity_id 5, and indexedParams holds 13 → "notification" and 33 → "5".
     */
    public static Event buildSelectContentEventWithParam(String type, ParamKey paramKey, int value) {
        ParamsBuilder params = buildStringParams(ParamKeys.contentType, type).putIntParam(paramKey, value);
        return new Event("select_content", params);
    }
}
