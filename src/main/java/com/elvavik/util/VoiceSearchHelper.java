/*
 * Turns a spoken or typed search query into navigation within the app. getQuery reads the query
 * from a voice or standard search intent. handleSearch lowercases it, strips the command phrase
 * and matches localized key phrases in a fixed order. Date words paired with an event phrase, and
 * the RSVP and tracked-artist phrases, open their screens and finish the current activity; tickets
 * queries and everything else go to the listener's onDefaultSearch. When results return through
 * onSearchComplete, a tickets query picks the best matching artist and opens its page.
 * mCurrentPhrase carries the chosen branch to analytics and to onSearchComplete.
 */
package com.elvavik.util;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.elvavik.ArtistActivity;
import com.elvavik.ConcertsActivity;
import com.elvavik.ManageActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.OnSearchCompleteListener;
import com.elvavik.interfaces.OnVoiceSearchListener;
import com.elvavik.object.ArtistStub;
import com.elvavik.preferences.Preferences;

import java.util.ArrayList;

public class VoiceSearchHelper implements OnSearchCompleteListener {

    /**
     * Each getQuery call resets this to false and sets it true once a query is found; handleSearch
     * also sets it for any non-empty query. It is read through handledTheSearch.
     */
    private boolean mHandledTheSearch = false;
    private BaseActivity mActivity;
    private OnVoiceSearchListener mListener;

    private AnalyticsHelper mAnalyticsHelper;

    /**
     * Each phrase comes from a string resource and is lowercased once in the constructor, so
     * matching against the lowercased query ignores case on both sides.
     */
    private String SEARCH_ELVAVIK_FOR_PHRASE;
    private String TONIGHT_KEY_PHRASE;
    private String TODAY_KEY_PHRASE;
    private String TOMORROW_KEY_PHRASE;
    private String RSVPS_KEY_PHRASE;
    private String WEEKEND_KEY_PHRASE;
    private String WEEK_KEY_PHRASE;
    private String TRACKED_ARTISTS_KEY_PHRASE;
    private String TICKETS_KEY_PHRASE;

    private String[] EVENT_SEARCH_PHRASE_PIECES;
    private String[] TICKETS_SEARCH_PHRASE_PIECES;

    /**
     * Set by each perform* method. Once set, default searches skip the "Artist Search" event. When
     * it equals TICKETS_KEY_PHRASE, onSearchComplete opens tickets. handleSearch resets it for each query.
     */
    private String mCurrentPhrase;

    public VoiceSearchHelper(BaseActivity activity){

        mActivity = activity;
        mAnalyticsHelper = mActivity.getAnalyticsHelper();

        SEARCH_ELVAVIK_FOR_PHRASE = mActivity.getString(R.string.search_bands_in_town_for).toLowerCase();
        TONIGHT_KEY_PHRASE = mActivity.getString(R.string.tonight).toLowerCase();
        TODAY_KEY_PHRASE = mActivity.getString(R.string.today).toLowerCase();
        TOMORROW_KEY_PHRASE = mActivity.getString(R.string.tomorrow).toLowerCase();
        RSVPS_KEY_PHRASE = mActivity.getString(R.string.my_rsvp).toLowerCase();
        WEEKEND_KEY_PHRASE = mActivity.getString(R.string.weekend).toLowerCase();
        WEEK_KEY_PHRASE = mActivity.getString(R.string.next_week).toLowerCase();
        TRACKED_ARTISTS_KEY_PHRASE = mActivity.getString(R.string.tracked_artist).toLowerCase();
        TICKETS_KEY_PHRASE = mActivity.getString(R.string.tickets).toLowerCase();


        EVENT_SEARCH_PHRASE_PIECES = new String[]{
                mActivity.getString(R.string.concerts).toLowerCase(),
                mActivity.getString(R.string.whos_in_town).toLowerCase(),
                mActivity.getString(R.string.who_is_in_town).toLowerCase(),
                mActivity.getString(R.string.bands_playing).toLowerCase(),
                mActivity.getString(R.string.bands_performing).toLowerCase(),
                mActivity.getString(R.string.bands_in_town).toLowerCase(),
                mActivity.getString(R.string.artist_performing).toLowerCase(),
                mActivity.getString(R.string.artists_in_town).toLowerCase()};

        TICKETS_SEARCH_PHRASE_PIECES = new String[]{
                mActivity.getString(R.string.tickets_to_see).toLowerCase(),
                mActivity.getString(R.string.tickets_to).toLowerCase(),
                mActivity.getString(R.string.tickets_for).toLowerCase(),
                mActivity.getString(R.string.tickets).toLowerCase()};
    }


    public void setOnVoiceSearchListener(OnVoiceSearchListener listener){

        mListener = listener;
    }

    /**
     * Accepts only the Google search action, not ACTION_SEARCH, though getQuery reads both.
     * Because it calls getQuery, it also resets and then sets mHandledTheSearch.
     */
    public boolean shouldHandleSearch(Intent intent){
        return              intent != null &&
                            intent.getAction() != null &&
                            intent.getAction().equals("com.google.android.gms.actions.SEARCH_ACTION") &&
                            getQuery(intent) != null;
    }

    public void handleSearch(Intent intent) {
        handleSearch(getQuery(intent));
    }

    public String getQuery(Intent intent) {

        String query = null;
        mHandledTheSearch = false;

        // This intent is what we get back from voice search
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.google.android.gms.actions.SEARCH_ACTION")) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
        // Intent is from the typical search from the overflow menu
        else if (intent != null && intent.getAction() != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }

        if (query != null) {
            mHandledTheSearch = true;
            Print.log("Voice Search Query", query);
        }

        return query;
    }

    public boolean handledTheSearch(){
        return mHandledTheSearch;
    }

    /**
     * Branches are tested in order and the first match wins, so a query holding both the tonight
     * and the tickets phrase takes the tonight branch. A date word without any event phrase is
     * treated as a plain query, since it may be part of a name. Null or empty input reports
     * onError, but only when a listener is set.
     */
    public void handleSearch(String query){
        if(query != null && query.length() > 0){
            mHandledTheSearch = true;
            mCurrentPhrase = null;
            query = query.toLowerCase();
            Print.log(query);

            // Strip out unnecessary phrases that we don't need
            if (query.contains(SEARCH_ELVAVIK_FOR_PHRASE)) {
                query = query.replace(SEARCH_ELVAVIK_FOR_PHRASE, "").trim();
            }

            // Tonight/today search
            if (query.contains(TONIGHT_KEY_PHRASE) || query.contains(TODAY_KEY_PHRASE)) {

                // If they are searching for events happening today/tonight, we should show the "Event-Map-Artist List"
                // screen of concerts happening tonight/today.
                if (containsAnyOf(query, EVENT_SEARCH_PHRASE_PIECES)) {
                    performPlayingTonightSearch();

                } else {
                    // If they are just searching for 'tonight', then search for concerts named tonight and default to search screen
                    // if no result found
                    performDefaultSearch(query);
                }

            } else if (query.contains(WEEKEND_KEY_PHRASE)) {
                if (containsAnyOf(query, EVENT_SEARCH_PHRASE_PIECES)) {
                    performWeekendSearch();

                } else {
                    // If they are just searching for 'weekend', then search for concerts named weekend and default to search screen
                    // if no result found
                    performDefaultSearch(query);
                }

            } else if (query.contains(TOMORROW_KEY_PHRASE)) {
                if (containsAnyOf(query, EVENT_SEARCH_PHRASE_PIECES)) {
                    performTomorrowSearch();

                } else {
                    // If they are just searching for 'tomorrow', then search for concerts named tomorrow and default to search screen
                    // if no result found
                    performDefaultSearch(query);
                }

            } else if (query.contains(WEEK_KEY_PHRASE)) {
                if (containsAnyOf(query, EVENT_SEARCH_PHRASE_PIECES)) {
                    performNextWeekSearch();

                } else {
                    // If they are just searching for 'next week', then search for concerts named next week and default to search screen
                    // if no result found
                    performDefaultSearch(query);
                }

            } else if (query.contains(RSVPS_KEY_PHRASE)) {
                performRSVPSearch();

            } else if (query.contains(TRACKED_ARTISTS_KEY_PHRASE)) {
                performTrackedArtistsSearch();

            } else if (query.contains(TICKETS_KEY_PHRASE)) {
                performTicketsSearch(query);

            } else {
                // Default search with the query
                performDefaultSearch(query);
            }
        }else{
            if(mListener != null){
                mListener.onError();
            }
        }
    }

    /**
     * Each piece is removed wherever it occurs, in array order, and the remainder goes to the
     * default search. If the query was only a tickets phrase, the remainder is empty and onError
     * is reported. The mCurrentPhrase set here makes onSearchComplete open tickets for the result.
     */
    private void performTicketsSearch(String query) {

        mCurrentPhrase = TICKETS_KEY_PHRASE;
        mAnalyticsHelper.trackEvent("Voice Search", "Tickets Search");

        for (String phrase : TICKETS_SEARCH_PHRASE_PIECES) {
            if (query.contains(phrase)) {
                query = query.replace(phrase, "").trim();
            }
        }

        performDefaultSearch(query);
    }

    private void performTomorrowSearch() {

        mCurrentPhrase = TOMORROW_KEY_PHRASE;

        mAnalyticsHelper.trackEvent("Voice Search", "Tomorrow Search");

        // Sets the date range in shared state before ConcertsActivity starts, so that screen reads
        // the new range.
        DateRangeHelper.setRangeTomorrowOnward();

        // Launch our concerts activity
        Intent intent = new Intent(mActivity, ConcertsActivity.class);
        mActivity.startActivity(intent);

        mActivity.finish();
    }

    private void performTrackedArtistsSearch() {

        mCurrentPhrase = TRACKED_ARTISTS_KEY_PHRASE;

        Print.log("Performing tracked artist search");
        mAnalyticsHelper.trackEvent("Voice Search", "My Tracked Artists");

        // Launch our manage activity
        Intent intent = new Intent(mActivity, ManageActivity.class);
        // page_index picks the tab in ManageActivity: 1 here for tracked artists, and 0 in the
        // RSVP branch below.
        intent.putExtra("page_index", 1);
        mActivity.startActivity(intent);

        mActivity.finish();
    }

    private void performWeekendSearch() {

        mCurrentPhrase = WEEKEND_KEY_PHRASE;

        Print.log("Performing weekend search");
        mAnalyticsHelper.trackEvent("Voice Search", "Weekend Search");

        // Launch our concerts activity
        Intent intent = new Intent(mActivity, ConcertsActivity.class);

        DateRangeHelper.setRangeWeekend();

        mActivity.startActivity(intent);

        mActivity.finish();
    }

    private void performNextWeekSearch() {

        mCurrentPhrase = WEEK_KEY_PHRASE;

        Print.log("Performing next week search");
        mAnalyticsHelper.trackEvent("Voice Search", "Next Week Search");

        // Launch our concerts activity
        Intent intent = new Intent(mActivity, ConcertsActivity.class);

        DateRangeHelper.setRangeNextWeek();

        mActivity.startActivity(intent);

        mActivity.finish();
    }

    private void performRSVPSearch() {

        mCurrentPhrase = RSVPS_KEY_PHRASE;

        Print.log("Performing RSVPS search");
        mAnalyticsHelper.trackEvent("Voice Search", "My RSVPs Search");

        // Launch our manage activity
        Intent intent = new Intent(mActivity, ManageActivity.class);
        intent.putExtra("page_index", 0);
        mActivity.startActivity(intent);

        mActivity.finish();
    }

    private void performPlayingTonightSearch() {

        mCurrentPhrase = TONIGHT_KEY_PHRASE;

        Print.log("Performing playing tonight search");

        mAnalyticsHelper.trackEvent("Voice Search", "Tonight Search");

        // Launch our concerts activity
        Intent intent = new Intent(mActivity, ConcertsActivity.class);
        mActivity.startActivity(intent);

        // Clears a stored date filter. Lists are expired only when a filter was actually set, that
        // is, when its start is above 0.
        if(Preferences.getInstance().getDateFilterStart() > 0){
            Preferences.getInstance().setDateFilterStart(0);
            Preferences.getInstance().setDateFilterEnd(0);
            Preferences.getInstance().getListData().expireAllListsForDateOrLocationChange();
        }
        mActivity.finish();
    }

    /**
     * The "Artist Search" event is skipped when a perform* method has already set mCurrentPhrase,
     * so a tickets query logs only "Tickets Search". With no listener the query is dropped
     * silently, including the empty case that would otherwise report onError.
     */
    private void performDefaultSearch(String query) {

        Print.log("Performing default search");

        if (mCurrentPhrase == null) {
            mAnalyticsHelper.trackEvent("Voice Search", "Artist Search");
        }

        if(mListener != null){
            if(query != null && query.length() > 0) {
                mListener.onDefaultSearch(query);
            }else{
                mListener.onError();
            }
        }
    }

    private boolean containsAnyOf(String query, ArrayList<String> arrayList) {
        return containsAnyOf(query, (String[]) arrayList.toArray(new String[arrayList.size()]));
    }

    private boolean containsAnyOf(String query, String[] array) {
        return containsMultiple(query, array, 1);
    }

    /**
     * Counts the elements found in the query and returns true as soon as the count reaches
     * minNumberRequired; with 2 required and a query containing the first and third elements, it
     * returns true at the third. A minimum of 0 or less is never reached, so the result is false.
     */
    private boolean containsMultiple(String query, String[] array, int minNumberRequired) {

        query = query.toLowerCase();

        int currentMatchingPhrases = 0;
        for (String element : array) {
            if (query.contains(element.toLowerCase()) && ++currentMatchingPhrases == minNumberRequired) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the last handled query went through the tickets branch; results for other
     * searches are ignored here.
     */
    @Override
    public void onSearchComplete(String searchTerm, ArrayList<ArtistStub> searchResults) {

        if(mCurrentPhrase != null && mCurrentPhrase.equals(TICKETS_KEY_PHRASE)){
            searchForTickets(getBestMatch(searchTerm, searchResults));
        }
    }

    /**
     * A single result is taken as it is. With several, the first whose name equals the term
     * ignoring case wins, else the first result. An empty list gives null, which searchForTickets
     * ignores.
     */
    private ArtistStub getBestMatch(String searchTerm, ArrayList<ArtistStub> searchResults){

        if(searchResults.size() == 1){
            return searchResults.get(0);
        }else if(searchResults.size() > 1){

            for(ArtistStub stub : searchResults){
                if(stub.getName().toLowerCase().equals(searchTerm.toLowerCase())){
                    return stub;
                }
            }

            return searchResults.get(0);
        }
        return null;
    }

    /**
     * Stores the artist stub in the local database and sets the pending action
     * "pending_action_open_local_event" before opening ArtistActivity by id with a slide-in
     * animation. Unlike the date and manage branches, this does not finish the current activity.
     */
    private void searchForTickets(ArtistStub artistStub){

        if(mActivity != null && artistStub != null){

            DatabaseHelper.getInstance(mActivity).insertArtistStub(artistStub);

            Preferences.getInstance().setPendingAutomatedAction("pending_action_open_local_event");
            Intent intent = new Intent(mActivity, ArtistActivity.class);
            intent.putExtra("artist_id", artistStub.getId());

            intent.putExtra("custom_transition", true);

            Bundle anim = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();

            mActivity.startActivity(intent, anim);
        }
    }
}
