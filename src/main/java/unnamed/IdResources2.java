package unnamed;

import com.elvavik.R;

/**
 * The view and menu ids that the screens look up, named as their callers name them.
 */
public final class IdResources2 {
    public static final int pager = R.id.pager;
    public static final int web_view = R.id.web_view;
    public static final int tabs = R.id.tabs;
    public static final int settings = R.id.settings;
    public static final int trackedArtistsList = R.id.tracked_artists_list;
    public static final int venue_list = R.id.venue_list;
    public static final int simple_list = R.id.simple_list;
    public static final int untrackAction = R.id.untrack_action;
    public static final int action_untrack = R.id.action_untrack;

    private IdResources2() {
    }
}
