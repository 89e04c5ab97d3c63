/*
 * Handles the EventNavigator callbacks for venue screens by passing each request to a static
 * launcher, to a fragment swap on the given FeedSource, or to a share helper. The only state it
 * keeps is a lazily created InvertedFlag, which getViewOptions returns. Full event details and
 * search results replace the calling source's own fragment using default transaction options.
 */
package com.elvavik.screen.venue;

import com.elvavik.R;
import com.elvavik.library.artist_events_ui.event.FullEventDetailsFragment;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.search.results.SearchFragment;
import com.elvavik.screen.EventLauncher;

import unnamed.ActionConfig;
import unnamed.BaseFragment;
import unnamed.EventNavigator;
import unnamed.FeedSource;
import unnamed.FragmentTransactionOptions;
import unnamed.InstagramShareHelper;
import unnamed.InvertedFlag;
import unnamed.LoginLauncher;
import unnamed.ShareTarget;
import unnamed.SnapchatShareHelper;

public class AppVenueActions implements EventNavigator
{
    private InvertedFlag mViewOptions;

    @Override
    public InvertedFlag getViewOptions()
    {
        // The flag is created on the first call and reused after that, so every later call returns
        // the same instance; access is not synchronized.
        if (mViewOptions == null) {
            mViewOptions = new InvertedFlag(false);
        }
        return mViewOptions;
    }

    @Override
    public void onActionRequiresLogin(BaseActivity activity, BaseFragment fragment, BitBundle bundle, ActionConfig actionDetails)
    {
        // The launcher gets the result of actionDetails.build(false), not the ActionConfig object
        // itself.
        LoginLauncher.launch(activity, fragment, bundle, actionDetails.build(false));
    }

    @Override
    public void onNavigateToEvent(BaseActivity activity, FeedSource source, int id, EventStub eventStub, BitBundle bundle)
    {
        // The activity argument is not used; the event opens from the source, id, stub and bundle
        // alone.
        EventLauncher.openEvent(source, id, eventStub, bundle);
    }

    @Override
    public void onNavigateToFullEventDetails(BaseActivity activity, FeedSource source, String description)
    {
        // The details fragment takes its title from the venue_info string resource, resolved
        // through the activity when this method is called.
        source.tryToReplaceSelfWithFragment(FullEventDetailsFragment.newInstance(activity.getString(R.string.venue_info), description), FragmentTransactionOptions.defaults());
    }

    @Override
    public void onNavigateToSearchQuery(FeedSource feedSource, SearchQuery query, BitBundle bundle)
    {
        feedSource.tryToReplaceSelfWithFragment(SearchFragment.newInstance(query, bundle, false), FragmentTransactionOptions.defaults());
    }

    @Override
    public void onShareVenue(BaseActivity activity, FeedSource feedSource, VenueDetail venueDetail, ShareTarget shareTarget) {
        // Only INSTAGRAM and SNAPCHAT do anything, and any other target is ignored. Instagram gets
        // the whole VenueDetail plus its event count, while Snapchat gets only the venue id. A
        // null target throws NullPointerException at the switch.
        switch(shareTarget) {
            case INSTAGRAM:
                new InstagramShareHelper().share(activity, venueDetail, venueDetail.getEvents().size());
                break;
            case SNAPCHAT:
                new SnapchatShareHelper(activity).share(venueDetail.getId());
                break;
        }
    }

}
