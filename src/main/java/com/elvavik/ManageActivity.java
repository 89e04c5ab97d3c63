/*
 * Hosts ManageFragment with a bottom bar and passes clicks on to helpers: event actions and
 * sharing go to EventClickHelper, artist navigation to ArtistClickHelper. It keeps one selected id
 * with a type flag, where 0 means primary and 1 means pending. Each getter returns 0 while the
 * other type is set. loadPage and removePage add and remove detail fragments tagged with their
 * class's simple name, so removePage finds what loadPage added for the same index.
 */
package com.elvavik;

import android.os.Bundle;
import android.support.v4.b.ai;

import com.elvavik.a.FeedSource;
import com.elvavik.c.BaseFragment2;
import com.elvavik.c.FakeToolbarActivity;
import com.elvavik.fragment.ArtistFragment;
import com.elvavik.fragment.EventFragment;
import com.elvavik.fragment.ManageFragment;
import com.elvavik.fragment.UserFragment;
import com.elvavik.object.EventStub;
import com.elvavik.r.ArtistClickHelper;
import com.elvavik.r.EventClickHelper;
import com.elvavik.r.Logger;

public class ManageActivity extends FakeToolbarActivity
        implements ArtistClickHelper.OnFragmentCallbackListener,
        EventClickHelper.OnViewCallbackListener {

    private EventClickHelper eventActionHelper;
    private ArtistClickHelper navigationHelper;
    /**
     * Starts at 0, so before any setter runs getPrimaryId returns selectedId, which is also 0.
     */
    private int selectionType;
    private int selectedId;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        eventActionHelper = new EventClickHelper(this);
        navigationHelper = new ArtistClickHelper(this);
    }

    @Override
    protected boolean showsBottomBar() {
        return true;
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new ManageFragment();
    }

    @Override
    protected FeedSource.ScreenType getMenuType() {
        return FeedSource.ScreenType.MANAGE;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.manage);
    }

    public void onEventAction(EventStub event) {
        eventActionHelper.openEventActions(this, fragmentContainer, event);
    }

    public void onEventShare(EventStub event) {
        eventActionHelper.shareEvent(this, fragmentContainer, event);
    }

    /**
     * For example, after setPendingId(7) this returns 7 and getPrimaryId returns 0, until
     * setPrimaryId switches the type back.
     */
    @Override
    public int getPendingId() {
        int id = 0;
        if (selectionType == 1) id = selectedId;
        return id;
    }

    @Override
    public void setPendingId(int id) {
        selectedId = id;
        selectionType = 1;
    }

    /**
     * Does nothing until fragmentContainer exists. The index picks the detail page, and id is
     * passed to that page as its argument.
     */
    public void loadPage(int index, int id) {
        if (fragmentContainer != null) {
            Bundle args = new Bundle();
            BaseFragment2 fragment = null;

            Logger.log("Loading id " + id);

            // 0 = events, 1 = artists, 2 = users
            switch (index) {
                case 0:
                    fragment = EventFragment.create(id, null);
                    break;
                case 1:
                    fragment = new ArtistFragment();
                    args.putInt("artist_id", id);
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new UserFragment();
                    args.putInt("user_id", id);
                    fragment.setArguments(args);
                    break;
                default:
                    throw new IllegalArgumentException("page index not recognized");
            }

            // The change is only attempted when canCommitFragments allows it, and an
            // IllegalStateException is logged instead of crashing.
            if (canCommitFragments()) {
                try {
                    ai transaction = f().a();
                    transaction.a(fragmentContainer.getId(), fragment, fragment.getClass().getSimpleName());
                    transaction.b();
                } catch (IllegalStateException e) {
                    Logger.log(e);
                }
            }

            // The id is stored even when no commit happened, and selectionType stays unchanged, so
            // whichever getter matches the current type returns this id.
            selectedId = id;
        }
    }

    /**
     * Uses the same index-to-tag mapping as loadPage; an unknown index throws before any fragment
     * work.
     */
    public void removePage(int index) {
        String tag;
        switch (index) {
            case 0:
                tag = EventFragment.class.getSimpleName();
                break;
            case 1:
                tag = ArtistFragment.class.getSimpleName();
                break;
            case 2:
                tag = UserFragment.class.getSimpleName();
                break;
            default:
                throw new IllegalArgumentException("page index not recognized");
        }

        // Acts only when the tag lookup returns a fragment and commits are allowed; a failure is
        // logged.
        if (f().a(tag) != null && canCommitFragments()) {
            if (f().a(tag) != null) {
                try {
                    ai transaction = f().a();
                    transaction.a(f().a(tag));
                    transaction.b();
                } catch (IllegalStateException e) {
                    Logger.log(e);
                }
            }
        }

    }

    public void showPage(int id) {
        navigationHelper.showArtist(this, fragmentContainer, id);
    }

    @Override
    public int getPrimaryId() {
        int id = 0;
        if (selectionType == 0) id = selectedId;
        return id;
    }

    @Override
    public void setPrimaryId(int id) {
        selectedId = id;
        selectionType = 0;
    }

    /**
     * Reports the ManageFragment pager's current page, or 0 when no fragment is found under its
     * simple-name tag.
     */
    public int getCurrentPageIndex() {
        ManageFragment fragment = (ManageFragment) f().a(ManageFragment.class
                .getSimpleName());
        int page = 0;
        if (fragment != null) {
            page = fragment.getCurrentViewPagerPage();
        }
        return page;
    }
}
