/*
 * Layout resource ids from R.layout, exposed under the names the list rows' view holders use, so
 * each constant equals the id of the layout it names. HEADER_ROW gives the same filter_item layout
 * that LayoutResources also names twice, so the three constants hold one id.
 */
package unnamed;

import com.elvavik.R;

/**
 * The list rows' layouts, named as their view holders name them.
 */
public final class ItemLayouts {
    public static final int artistItem = R.layout.search_artist_row;
    public static final int calendarPicker = R.layout.calendar_picker;
    public static final int settings_friends_list = R.layout.settings_friends_list;
    public static final int typeItem = R.layout.search_type_item;
    public static final int item_loading = R.layout.item_loading;
    public static final int miniLoginView = R.layout.merge_mini_login_view;
    public static final int userItem = R.layout.item_user;
    public static final int item_venue = R.layout.item_venue;
    public static final int festivalItem = R.layout.search_festival_row;
    public static final int BITLayoutPopupContainer = R.layout.login_popup_container;
    public static final int FRIEND_ROW = R.layout.listitem_friend_select;
    public static final int HEADER_ROW = R.layout.filter_item;
    public static final int fragmentLoginPopupSimilarArtists = R.layout.login_popup_similar_artists;
    public static final int page_login_location_intro = R.layout.login_popup_location_intro;
    public static final int page_login_location = R.layout.login_popup_location;

    /**
     * Private and empty, so the class is never instantiated and only its constants are used.
     */
    private ItemLayouts() {
    }
}
