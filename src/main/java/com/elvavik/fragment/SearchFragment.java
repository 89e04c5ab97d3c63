/*
 * Drives the search screen: each edit of the search field either sends a search request, opens an
 * event or artist given as "?event=<id>!" or "?artist=<id>!", or falls back to a paged list of
 * recommended artists. Recommended artists are read from a local database table on a background
 * thread, and a content observer on that table reloads the list whenever it changes, so network
 * requests for more artists refresh the screen indirectly. Voice input, from the menu or from the
 * launching intent, goes through a VoiceSearchHelper whose listener writes the query into the
 * search field, which in turn fires the same text watcher. The API client and click helpers
 * created in prepareFragment are used by every request and click path, so it has to have run
 * before them.
 */
package com.elvavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.k;
import com.a.a.s;
import com.elvavik.ArtistActivity;
import com.elvavik.EventActivity;
import com.elvavik.R;
import com.elvavik.SearchActivity;
import com.elvavik.a.SearchResultsAdapter;
import com.elvavik.c.BaseFragment2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.m.Analytics;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.Artist;
import com.elvavik.object.Event;
import com.elvavik.object.EventStub;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.object.RecommendedArtistsResponse;
import com.elvavik.object.SearchResponse;
import com.elvavik.r.ArtistClickHelper;
import com.elvavik.r.EventClickHelper;
import com.elvavik.r.Logger;
import com.elvavik.r.VoiceSearchHelper;
import com.elvavik.j.VoiceSearchListener;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * Receives artist and event taps from its adapter as the adapter's click listener.
 */
public class SearchFragment extends BaseFragment2 implements SearchResultsAdapter.OnSearchItemClickListener {
    /**
     * Request code matched in onActivityResult to pick out the speech recognizer's reply from
     * other activity results.
     */
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 86;
    /**
     * Delay in milliseconds (two seconds) used before re-arming load-more after a recommended page
     * arrives, and before opening an event or artist found by id.
     */
    public static final int DATABASE_WAIT_TIME = 2000;

    private SearchResultsAdapter mAdapter;
    private ArtistClickHelper mArtistClickHelper;
    private EventClickHelper mEventClickHelper;
    private SearchActivity mSearchActivity;
    private LoadMoreRecyclerView mRecyclerView;

    private ApiClient mApiHelper;
    private VoiceSearchHelper mVoiceSearchHelper;

    /**
     * Created with a Handler on the thread that builds the fragment, so onChange runs there and
     * can start the AsyncTask and touch the adapter; it is registered in prepareFragment and
     * unregistered in onDestroy.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadAdapterWithRecommended();
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {

            // Trimmed so that whitespace-only input counts as empty. The branches are checked in
            // order: plain text searches; a prefix with a closing "!" opens by id; anything else,
            // including empty text, "?user=..." and a prefix still missing its "!" while being
            // typed, shows recommended artists.
            String val = s.toString().trim();
            // "?event=<id>!" and "?artist=<id>!" open the item directly instead of searching
            if (val.length() > 0 && !val.startsWith("?event=") && !val.startsWith("?artist=") && !val.startsWith("?user=")) {
                makeSearchApiRequest(val);
            } else if (val.startsWith("?event=") && val.endsWith("!")) {
                showProgressDialog();
                // For "?event=42!" this strips the seven-character prefix and the trailing "!",
                // leaving "42", which convertId turns into 42; "?event=!" leaves "" and so yields
                // -1.
                String id = val.substring("?event=".length(), val.length() - "!".length());
                getAndGoToEvent(convertId(id));
            } else if (val.startsWith("?artist=") && val.endsWith("!")) {
                showProgressDialog();
                String id = val.substring("?artist=".length(), val.length() - "!".length());
                getAndGoToArtist(convertId(id));
            } else {
                // Cancels any search still pending under the activity's request tag so a late
                // search response doesn't replace the recommended list.
                Analytics.getInstance(mSearchActivity).cancelAll(mSearchActivity.getRequestTag());
                getRecommendedArtists();
            }
        }
    };

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return "Search Screen";
    }

    @Override
    protected void configureToolbar(Toolbar toolbar) {
        mActivity.getSupportActionBar().b(false);
    }

    @Override
    protected void prepareFragment(Bundle bundle) {
        mSearchActivity = (SearchActivity) mActivity;
        mApiHelper = new ApiClient(mSearchActivity);
        mArtistClickHelper = new ArtistClickHelper(mSearchActivity);
        mEventClickHelper = new EventClickHelper(mSearchActivity);
        // The true flag also matches descendant URIs of the recommended artists table, so any
        // change under it reloads the list.
        mSearchActivity.getContentResolver().registerContentObserver(Tables.RecommendedArtists.CONTENT_URI, true, mContentObserver);
    }

    @Override
    public int getFakeAndRealMenuId() {
        return R.menu.voice_search_menu;
    }

    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_voice_search:
                showDialogOrStartVoiceRecognitionActivity();
                break;
        }
    }

    private void showDialogOrStartVoiceRecognitionActivity() {
        startVoiceRecognitionActivity();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        final EditText searchEditText = (EditText) mRoot.findViewById(R.id.search_edit_text);

        // Tints the field's background drawable with the hint colour using SRC_IN, which keeps the
        // drawable's shape and replaces its colour.
        searchEditText.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.search_hint_color), PorterDuff.Mode.SRC_IN);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setMaxLines(1);
        // For DONE, or a key-down with IME_NULL as sent by a hardware Enter, only hides the
        // keyboard and consumes the action, since searching is already driven by the text watcher;
        // other actions return false so default handling applies. The event can be null, hence the
        // check.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mActivity.hideKeyboard(searchEditText);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(mTextWatcher);

        mRecyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mSearchActivity));
        mAdapter = new SearchResultsAdapter(mSearchActivity);
        mAdapter.setOnSearchItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mVoiceSearchHelper = new VoiceSearchHelper(mActivity);
        // A recognized query is written into the search field, which fires mTextWatcher and so
        // starts a normal search; when the helper reports an error the recommended list is shown
        // instead.
        mVoiceSearchHelper.setListener(new VoiceSearchListener() {
            @Override
            public void onDefaultSearch(String query) {
                searchEditText.setText(query);
            }

            @Override
            public void onError() {
                Logger.log("Not a voice search");
                getRecommendedArtists();
            }
        });

        // Handles a voice query the activity may have been launched with; onIntentChanged does the
        // same for intents delivered later.
        mVoiceSearchHelper.handleIntent(mActivity.getIntent());
    }

    public void onIntentChanged(Intent intent) {
        mVoiceSearchHelper.handleIntent(intent);
    }

    private void startVoiceRecognitionActivity() {
        // Asks for free-form speech and a single best match; the prompt joins two string
        // resources.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mActivity.getString(R.string.search_elvavik_for) + mActivity.getString(R.string.dot_dot_dot));
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        // Started only when some installed activity can handle the intent, otherwise the menu tap
        // does nothing.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    }

    private void showProgressDialog() {
        if (mActivity != null) mActivity.showProgressDialog(R.string.loading);
    }

    /**
     * Returns -1 for text that isn't an int, including empty text or digits that overflow an int;
     * callers treat any id of 0 or below as not found and just dismiss the progress dialog.
     */
    private int convertId(String id) {
        int eventId = -1;
        try {
            eventId = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            Logger.logValue("not a valid id", id);
        }

        return eventId;
    }

    /**
     * Replaces the list's load-more listener; it is called after each local reload of recommended
     * artists and again two seconds after each page response.
     */
    public void resetOnLoadMoreTrigger() {
        mRecyclerView.setOnLoadMoreTriggeredListener(new LoadMoreRecyclerView.OnLoadMoreTriggeredListener() {
            @Override
            public void onLoadMoreTriggered() {
                // Only load more while the adapter shows recommended artists
                if (mAdapter.getAdapterType() == 8) {
                    makeGetRecommendedApiRequest(false);
                }
            }
        });
    }

    public void getRecommendedArtists() {
        // When the stored expiry time has passed, the cached table is cleared and a fresh first
        // page requested, which also renews the expiry; the list is then filled from whatever the
        // table holds at that moment, possibly nothing yet.
        if (AppSession.getInstance().getPreferences().getRecommendedArtistsExpiration() <= System.currentTimeMillis()) {
            DatabaseHelper.getInstance(mActivity).delete(Tables.RecommendedArtists.CONTENT_URI, null, null);
            makeGetRecommendedApiRequest(true);
        }
        loadAdapterWithRecommended();
    }

    private void loadAdapterWithRecommended() {
        // Cleared before the async load so clicks are labelled as recommended in analytics.
        mAreSearchResults = false;

        // The database read runs off the main thread; onPostExecute then hands the adapter the
        // rows together with the stored total count of recommended artists.
        new AsyncTask<Void, Void, ArrayList<RecommendedArtistStub>>() {

            @Override
            protected ArrayList<RecommendedArtistStub> doInBackground(Void... params) {
                return DatabaseHelper.getInstance(mSearchActivity).getRecommendedArtists();
            }

            @Override
            protected void onPostExecute(ArrayList<RecommendedArtistStub> artists) {
                mAdapter.setRecommendedArtists(artists, AppSession.getInstance().getPreferences().getRecommendedArtistsTotal());
                resetOnLoadMoreTrigger();
            }
        }.execute();
    }

    private void loadAdapterWithSearchResults(SearchResponse response) {
        mAreSearchResults = true;
        mAdapter.setSearchResponse(response);
    }

    private boolean mAreSearchResults;

    /**
     * With resetExpiration true a successful response sets the cache to expire 300000 ms, five
     * minutes, later. The response body isn't used here: the list refreshes through
     * mContentObserver when the table changes, and load-more is re-armed after DATABASE_WAIT_TIME.
     * A failure shows the adapter's load-more error.
     */
    private void makeGetRecommendedApiRequest(final boolean resetExpiration) {
        // The offset sent is the current item count while recommended artists are shown, for
        // example 20 after one page of 20, and 0 otherwise, so a first request starts from the
        // top.
        mApiHelper.getRecommendedArtists(new ResponseListener<RecommendedArtistsResponse>() {
            @Override
            public void onResponse(RecommendedArtistsResponse response) {
                if (resetExpiration) AppSession.getInstance().getPreferences().setRecommendedArtistsExpiration(System.currentTimeMillis() + 300000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetOnLoadMoreTrigger();
                    }
                }, DATABASE_WAIT_TIME);
            }

            @Override
            public void onErrorResponse(s error) {
                mAdapter.showLoadMoreError();
            }
        }, mAdapter.getAdapterType() == 8 ? mAdapter.getItemCount() : 0);
    }

    private void makeSearchApiRequest(final String query) {
        // Each keystroke cancels the previous in-flight request under the activity tag, so
        // normally only the latest query's results arrive.
        Analytics.getInstance(mSearchActivity).cancelAll(mSearchActivity.getRequestTag());
        mApiHelper.search(query, new ResponseListener<SearchResponse>() {
            @Override
            public void onResponse(SearchResponse response) {
                loadAdapterWithSearchResults(response);
                // For voice queries the query and its artist stubs are also handed to the voice
                // helper.
                if (mVoiceSearchHelper.isVoiceSearch()) {
                    mVoiceSearchHelper.onSearchResults(query, response.getArtistStubs());
                }

                // An empty result set falls back to the recommended list rather than leaving the
                // screen blank.
                if (mAdapter.getItemCount() == 0) {
                    loadAdapterWithRecommended();
                }
            }

            @Override
            public void onErrorResponse(s error) {
                // Only errors of type k while nothing is listed fall back to recommended; other
                // failures keep the current list.
                if (error instanceof k && mAdapter != null && mAdapter.getItemCount() == 0) {
                    loadAdapterWithRecommended();
                }
            }
        });
    }

    @Override
    public void onArtistClick(int artistId) {
        // The label depends on which list was last loaded, as set by loadAdapterWithSearchResults
        // and loadAdapterWithRecommended.
        mAnalyticsHelper.trackEvent("List Item Click", mAreSearchResults ? "Search Item" : "Recommended Artists");
        mArtistClickHelper.openArtist(mSearchActivity, mSearchActivity.getNullFrame(), artistId);
    }

    @Override
    public void onEventClick(EventStub event) {
        mAnalyticsHelper.trackEvent("List Item Click", mAreSearchResults ? "Search Item" : "Recommended Artists");
        mEventClickHelper.openEvent(mSearchActivity, mSearchActivity.getNullFrame(), event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in prepareFragment, so the observer stops reloading the adapter
        // of a destroyed fragment.
        mSearchActivity.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    private void getAndGoToEvent(final int eventId) {
        // Ids of 0 or below, including convertId's -1, skip the request and only dismiss the
        // dialog opened by the text watcher.
        if (eventId > 0) {
            ApiClient newApiClient = new ApiClient(mActivity);
            newApiClient.getEvent(eventId, new ResponseListener<Event>() {
                @Override
                public void onResponse(Event event) {
                    if (event != null) {
                        final Intent eventIntent = EventActivity.createIntent(mActivity, eventId, null);
                        // The screen opens DATABASE_WAIT_TIME after the response and only if the
                        // fragment still has an activity; a null event or a failed request just
                        // dismisses the dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity != null) {
                                    mActivity.dismissProgressDialog();
                                    startActivity(eventIntent);
                                }
                            }
                        }, DATABASE_WAIT_TIME);
                    } else if (mActivity != null) {
                        mActivity.dismissProgressDialog();
                    }
                }

                @Override
                public void onErrorResponse(s error) {
                    if (mActivity != null) mActivity.dismissProgressDialog();
                }
            });
        } else if (mActivity != null) {
            mActivity.dismissProgressDialog();
        }
    }

    /**
     * Mirrors getAndGoToEvent for artists, with the same id check, delay and null-activity guards.
     */
    private void getAndGoToArtist(final int artistId) {
        if (artistId > 0) {
            ApiClient newApiClient = new ApiClient(mActivity);
            newApiClient.getArtist(artistId, new ResponseListener<Artist>() {
                @Override
                public void onResponse(Artist artist) {
                    if (artist != null) {
                        // Unlike events, the artist screen is opened with a plain intent carrying
                        // the id under "artist_id".
                        final Intent artistIntent = new Intent(mActivity, ArtistActivity.class);
                        artistIntent.putExtra("artist_id", artistId);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity != null) {
                                    mActivity.dismissProgressDialog();
                                    startActivity(artistIntent);
                                }
                            }
                        }, DATABASE_WAIT_TIME);
                    } else if (mActivity != null) {
                        mActivity.dismissProgressDialog();
                    }
                }

                @Override
                public void onErrorResponse(s error) {
                    if (mActivity != null) mActivity.dismissProgressDialog();
                }
            });
        } else if (mActivity != null) {
            mActivity.dismissProgressDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this fragment's own speech request is handled; cancelled or
        // unrelated results are ignored.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // EXTRA_MAX_RESULTS was set to 1, so the first match is the only one used; it is
                // passed to the voice helper for handling.
                if (matches != null && !matches.isEmpty()) {
                    Logger.logValue("Voice Search Query", matches.get(0));
                    mVoiceSearchHelper.onVoiceResult(matches.get(0));
                }
            }
        }
    }
}
