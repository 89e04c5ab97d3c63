/*
 * Declares the app's data access contract: reads that return model objects, lists or counts for
 * ids of artists, events, venues, users and feed items; writes that insert, update, delete or
 * clear rows; and Uri-based change notification through notifyChange and watchUri. Methods marked
 * @Nullable may return null, and callers have to check for it.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;
import com.elvavik.library.core.model.ArtistFeedPagination;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.CalendarAccount;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.Country;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventFeedPagination;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FriendToInvite;
import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.model.PurchaseDbo;
import com.elvavik.library.core.model.RecommendedArtistStub;
import com.elvavik.library.core.model.SearchLocationFilter;
import com.elvavik.library.core.model.State;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.UserFeedPagination;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.model.venue.VenueTracker;
import com.elvavik.library.core.screen.search.model.SearchGenre;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface ElvavikDao {

    List<ArtistStub> getMyTrackedArtists();

    /**
     * Takes both an artist id and a local user id, while the getMy methods around it take no user
     * argument.
     */
    Tracker getArtistTracker(int artistId, int localUserId);

    /**
     * Returns only an int, so callers needing the count need not load the artist list.
     */
    int getMyTrackedArtistsCount();

    List<EventStub> getMyUpcomingRsvps();

    Event getEvent(int eventId);

    List<ArtistStub> getTrackedArtists(int localUserId);

    List<VenueStub> getTrackedVenues(int localUserId);

    List<EventStub> getTrackedArtistsEvents();

    /**
     * A HashSet, so checking whether an artist id is present costs constant time on average.
     */
    HashSet<Integer> getMyTrackedArtistIds();

    List<ArtistStub> getMyMostPopularTrackedArtists(int limit);

    EventStub getEventStub(int eventId);

    ArtistStub getArtistStub(int artistId);

    ArrayList<RecommendedArtistStub> getRecommendedArtists();

    VenueDetail getVenueDetail(int venueId, boolean includeEvents);

    VenueTracker getVenueTracker(int venueId);

    VenueStub getVenueStub(int venueId);

    void notifyChange(Uri uri);

    ArrayList<Purchase> getPurchases();

    /**
     * Varargs, so one Observable can watch several Uris; a call with no arguments also compiles.
     */
    Observable<Uri> watchUri(Uri... uri);

    /**
     * Returns a boolean for one purchase, while insertPurchases returns nothing and takes a
     * Context and two flags.
     */
    boolean insertPurchase(PurchaseDbo purchase, boolean log);

    void insertPurchases(Context context,
                         GetPastPurchasesResponse getPastPurchasesResponse,
                         boolean notifyUri,
                         boolean userRestore);

    boolean insertValues(Uri uri, ContentValues values);

    int getUnusedNegativePurchaseId();

    int deletePurchase(int eventId);

    int clearPastPurchases();

    List<EventStub> getAllEvents();

    List<EventStub> getRecommendedEvents();

    List<Purchase> getPurchasesForEvent(int id);

    List<Purchase> getUnsavedPurchases();

    @Nullable
    EventFeedPagination getEventFeedPagination(int eventId);

    @Nullable
    User getUser(int forUserId);

    ArrayList<User> getAllContactWithEmails();

    @Nullable
    UserFeedPagination getUserFeedPagination(int forUserId);

    List<Comment> getActivityComments(int activityFeedId);

    void updateAttendeesForEventStub(EventStub eventStub);

    void updateRsvpStatus(int eventId, int rsvpStatus);

    int getRsvpStatus(int eventId);

    int getUserRsvpUpcomingAttendingCount(int forUserId);

    int getUserRsvpActionCount(int forUserId, int eventId);

    ArrayList<User> getEventAttendees(int eventId);

    void updateTrackedArtists(Iterable<Integer> artistIds);

    void updateAllEventStubsAttendees(List<EventStub> eventStubsWithFriends);

    void updateEventActivityFeedValues(int eventId, String trackerSlug, String trackerName, boolean incrementAttendingCount);

    List<ActivityFeedGroup> getUserActivities(int userId);

    List<ActivityFeedGroup> getArtistActivities(int artistId);

    ArtistFeedPagination getArtistFeedPagination(int artistId);

    ArrayList<ActivityFeedGroup> getActivityFeedItems();

    List<ActivityFeedGroup> getEventActivityFeedItems(int eventId);

    void updateActivityGroupLikeStatus(ActivityFeedGroup activityFeedGroup, boolean isLiked);

    void updateActivityFeedLikeStatus(ActivityFeedItem activityFeedItem, boolean isLiked);

    void updateActivityFeedCommentCount(int feedItemId, int newCommentCount, boolean isLiked);

    ActivityFeedItem getSingleActivityFeedItem(int activityFeedId, int localUserId);

    ArrayList<ActivityFeedGroup> getNotifications();

    void insertUser(User meWithInfo);

    void deleteActivityFeedItem(int activityFeedItemId);

    /**
     * Needs an application Context, unlike most methods here, as does addEventToCalendar.
     */
    ArrayList<CalendarAccount> getAvailableCalendars(Context appContext);

    boolean addEventToCalendar(Context appContext, int calendarId, int eventId);

    int deleteEventOnCalendar(int eventId);

    @Nullable
    ArtistAboutMediaInformation getArtistAboutInformation(int artistId);

    List<FriendToInvite> getFriendsInterestedInEvent(Event event);

    List<State> getStates();

    String getStateCodeFromFullName(String fullName);

    List<Country> getCountries();

    String getCountryFromFullName(String fullName);

    List<User> getFriends();

    int getFriendAttendeesCount(int eventId);

    /**
     * Takes any List, while removeTrackedFriends below requires an ArrayList, so a plain List must
     * be copied before being passed there.
     */
    int removeTrackedArtists(List<Integer> artistIdsToRemove);

    int removeTrackedFriends(ArrayList<Integer> friendIdsToRemove);

    FestivalFollower getFollowerStatus(int followerId, int localUserId);

    /**
     * Returns nothing and takes a caller-owned SparseIntArray, which maps int keys to int values
     * without boxing.
     */
    void loadArtistIdTrackerStatusMap(SparseIntArray artistIdToStatus, int localUserId, List<Integer> artistIds);

    void loadMyTrackStatusIntoArtists(List<ArtistStub> artists);

    /**
     * Overloaded with the single-ArtistStub version below; Java picks the overload by the
     * argument's static type.
     */
    void loadFriendTrackersIntoArtist(List<ArtistStub> notifyAndArtistPair);

    List<User> loadFriendTrackersForArtist(int artistId);

    void loadFriendTrackersIntoArtist(ArtistStub notifyAndArtistPair);

    ArrayList<User> getFriendArtistTrackers(int artistId);

    void updateArtistTrackingStatus(int artistId, int followingStatus);

    void updateVenueTrackingStatus(int venueId, int followingStatus);

    /**
     * Overloaded with updateFriendTrackingStatus(User, boolean) further down: this one takes an id
     * with an int status, that one a User with a boolean.
     */
    void updateFriendTrackingStatus(int friendFollowingId, int followingStatus);

    void updateFriendsTrackingStatus(List<User> friendsWithTrackingInformation);

    int removeUnfollowedVenues(List<Integer> venuesIdsToRemove);

    List<EventStub> getAllMyRsvpsInListMap();

    void loadFriendAttendeesIntoEvents(List<EventStub> eventStub);

    void updateFriendTrackingStatus(User friend, boolean isFollowing);

    /**
     * Takes the rows for a single Uri as an ArrayList and returns an int.
     */
    int bulkInsertValues(Uri uriEventStub, ArrayList<ContentValues> valuesFromDatabaseHashMap, boolean attendees);

    /**
     * Same Uri, selection and selectionArgs shape as Android's ContentResolver.delete, with an int
     * result.
     */
    int delete(Uri uri, String selection, String[] selectionArgs);

    int clearAll();

    int deleteExpiredData();

    int clearEventMap();

    /**
     * Unlike clearAll and clearEventMap, this and the next two methods take a String path
     * argument.
     */
    int clearActivityMap(String path);

    int clearEventMapList(String pathSegment);

    int clearListData(String path);

    ActivityFeedItem getLinkedActivityFeedItem(int linkedActivityFeedItemId);

    ArrayList<Integer> getOrphanedEventStubs();

    List<User> getFriendAttendees(int eventId);

    @Nullable
    List<SearchLocationFilter> getPastLocations();

    List<SearchGenre> getGenres();

    List<CloudItem> getCloud();

    SearchGenre getGenreFromSlug(String slug);

    List<Integer> getFriendsIds();

    /**
     * Returns a boolean, while the other delete methods return an int.
     */
    boolean deleteLocation(SearchLocationFilter searchLocationFilter);

    List<FestivalFollower> getFestivalsFollower(int eventId);

    List<EventStub> getOnTimeRsvps();

    int markAsSeen(ArrayList<Integer> activityFeedIds);
}
