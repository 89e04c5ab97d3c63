/*
 * Drives the side navigation list with one row per NavItem constant, where the row position, the
 * view type and the constant's ordinal are always the same number. Binding shows the icon, title
 * and selected state of the current destination. The breakline and the three icon-less rows fade
 * by a shared alpha, which starts at 0 on tablets and 1 otherwise and changes through
 * setItemAlpha. Tapping a row opens the matching activity, sends a feedback email after the drawer
 * closes, or logs out, and does nothing on the row that is already current.
 */
package com.elvavik.adapter;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.CloudActivity;
import com.elvavik.ConcertsActivity;
import com.elvavik.FeedActivity;
import com.elvavik.ManageActivity;
import com.elvavik.R;
import com.elvavik.SettingsActivity;
import com.elvavik.SplashActivity;
import com.elvavik.TermsActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.viewholder.SimpleViewHolder;

public class NavigationDrawerAdapter extends RecyclerView.Adapter {

    private BaseMainActivity mActivity;
    /**
     * Destination shown as selected. A tap on the row whose position equals this constant's
     * ordinal is ignored.
     */
    private NavItem mCurrentNavPosition = NavItem.CLOUD;
    /**
     * Opacity for the breakline and the secondary rows. Those rows stop taking clicks when it is
     * below 0.8.
     */
    private float mAlpha;

    public NavigationDrawerAdapter(BaseMainActivity activity) {
        mActivity = activity;
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        mAlpha = isTablet ? 0 : 1;
    }

    /**
     * Does not notify, so rows already bound keep their old selection until they are bound again.
     */
    public void setCurrentNavPosition(NavItem currentNavPosition) {
        mCurrentNavPosition = currentNavPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because getItemViewType returns the position, viewType is an ordinal here, and every
        // constant except BREAKLINE gets the standard row layout.
        switch (NavItem.getWithOrdinal(viewType)) {
            case FEEDBACK:
            case TERMS:
            case SETTINGS:
            case LOGOUT:
            case CLOUD:
            case CONCERTS:
            case ACTIVITY:
            case MANAGE:
                return new NavigationItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_nav, parent, false));
            case BREAKLINE:
                return new BreaklineFadeInViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.nav_item_breakline, parent, false));
        }
        throw new IllegalArgumentException("view type not recognized");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NavigationItemViewHolder) {
            ((NavigationItemViewHolder) holder).loadItem();
        }
        if (holder instanceof BreaklineFadeInViewHolder) {
            ((BreaklineFadeInViewHolder) holder).setAlpha(mAlpha);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a recycled holder is only ever rebound to the
        // same NavItem. State set on one row, such as alpha or clickability, therefore never
        // carries over to another row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Every enum constant is a row, so adding or reordering constants changes the drawer and
        // the positions used throughout this adapter.
        return NavItem.values().length;
    }

    public void setItemAlpha(float alpha) {
        mAlpha = alpha;
        // In the current enum order, positions 5 through 8 are BREAKLINE, FEEDBACK, TERMS and
        // LOGOUT, the only rows that read mAlpha. This range must stay in step if the enum is
        // reordered.
        notifyItemRangeChanged(5, 4);
    }

    /**
     * Declaration order is the drawer order, and each ordinal doubles as the adapter position and
     * the view type.
     */
    public enum NavItem {
        CLOUD,
        CONCERTS,
        ACTIVITY,
        MANAGE,
        SETTINGS,
        BREAKLINE,
        FEEDBACK,
        TERMS,
        LOGOUT;

        /**
         * Scans the constants one by one, and an ordinal outside 0 to 8 throws instead of
         * returning null.
         */
        public static NavItem getWithOrdinal(int ordinal) {
            for (NavItem item : NavItem.values()) {
                if (item.ordinal() == ordinal) {
                    return item;
                }
            }
            throw new IllegalArgumentException("ordinal not found: " + ordinal);
        }
    }

    /**
     * Holder for the divider row, whose only bound state is the opacity of its line view.
     */
    private class BreaklineFadeInViewHolder extends SimpleViewHolder {

        private View mBreakline;

        public BreaklineFadeInViewHolder(View itemView) {
            super(itemView);
            mBreakline = itemView.findViewById(R.id.breakline);
        }

        public void setAlpha(float value) {
            mBreakline.setAlpha(value);
        }
    }

    private class NavigationItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mTitle;
        private View mItemView; // for setting clickableness

        public NavigationItemViewHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.ln_icon);
            mTitle = (TextView) itemView.findViewById(R.id.ln_title);

            mItemView = itemView;
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row position can be compared straight with the current destination's
                    // ordinal because the two always coincide.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == mCurrentNavPosition.ordinal()) {
                        return;
                    }
                    Intent intent = null;

                    NavItem navItem = NavItem.getWithOrdinal(currentPosition);

                    switch (navItem) {
                        case ACTIVITY:
                            intent = new Intent(mActivity, FeedActivity.class);
                            break;
                        case CONCERTS:
                            intent = new Intent(mActivity, ConcertsActivity.class);
                            break;
                        case SETTINGS:
                            intent = new Intent(mActivity, SettingsActivity.class);
                            break;
                        case MANAGE:
                            intent = new Intent(mActivity, ManageActivity.class);
                            break;
                        case CLOUD:
                            intent = new Intent(mActivity, CloudActivity.class);
                            break;
                        case FEEDBACK:
                            mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Help");
                            mActivity.closeDrawer();
                            // The email chooser is posted to run 350 ms after closeDrawer is
                            // called. The early return skips the shared startActivity at the end.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/html");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.elvavik_feedback));
                                    String[] address = new String[1];
                                    address[0] = "support_android@app.example";
                                    intent.putExtra(Intent.EXTRA_EMAIL, address);
                                    mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.email)));
                                }
                            }, 350);
                            return;
                        case TERMS:
                            mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Terms");
                            intent = new Intent(mActivity, TermsActivity.class);
                            break;
                        case BREAKLINE:
                            break;
                        case LOGOUT:
                            mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Log Out");
                            intent = new Intent(mActivity, SplashActivity.class);
                            intent.putExtra("logout", true);
                            // These flags start the splash screen in a new task with the existing
                            // back stack cleared, and the current activity is then finished.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mActivity.startActivity(intent);
                            mActivity.finish();
                            return;
                        default:
                            throw new IllegalArgumentException("position has no on onEventClick case");
                    }

                    // intent is still null here only for BREAKLINE, which has no click action.
                    if (intent != null) {
                        mActivity.startActivity(intent);
                    }
                }
            });
        }

        public void loadItem() {
            NavItem navItem = NavItem.getWithOrdinal(getAdapterPosition());
            // active sets the selected state of both the icon and the title.
            boolean active = navItem == mCurrentNavPosition;

            // Rows with no icon keep -1, which sends them to the hidden-icon branch below.
            int iconRes = -1;
            int titleRes = -1;

            switch (navItem) {
                case CLOUD:
                    iconRes = R.drawable.nav_icon_cloud;
                    titleRes = R.string.cloud;
                    break;
                case CONCERTS:
                    iconRes = R.drawable.nav_icon_concerts;
                    titleRes = R.string.concerts;
                    break;
                case ACTIVITY:
                    iconRes = R.drawable.nav_icon_activity;
                    titleRes = R.string.activity_feed;
                    break;
                case MANAGE:
                    iconRes = R.drawable.nav_icon_manage;
                    titleRes = R.string.profile;
                    break;
                case SETTINGS:
                    iconRes = R.drawable.nav_icons_settings;
                    titleRes = R.string.settings;
                    break;
                case LOGOUT:
                    titleRes = R.string.logout;
                    // Only these secondary rows fade. Below 0.8 the row also stops taking taps,
                    // and the same rule repeats for FEEDBACK and TERMS.
                    mTitle.setAlpha(mAlpha);
                    mItemView.setClickable(mAlpha >= 0.8f);
                    break;
                case FEEDBACK:
                    titleRes = R.string.feedback;
                    mTitle.setAlpha(mAlpha);
                    mItemView.setClickable(mAlpha >= 0.8f);
                    break;
                case TERMS:
                    titleRes = R.string.terms;
                    mTitle.setAlpha(mAlpha);
                    mItemView.setClickable(mAlpha >= 0.8f);
                    break;
                default:
                    // Never reached for BREAKLINE, because that row is bound through its own
                    // holder type.
                    throw new IllegalArgumentException("information for position undefined");

            }

            mIcon.setSelected(active);
            mTitle.setSelected(active);

            // Rows with an icon use the primary text color list, while icon-less rows hide the
            // icon and use the secondary color list.
            if (iconRes > 0) {
                mIcon.setImageResource(iconRes);
                mIcon.setVisibility(View.VISIBLE);
                mTitle.setTextColor(mActivity.getResources().getColorStateList(R.color.nav_item_text_color));
            } else {
                mIcon.setVisibility(View.GONE);
                mTitle.setTextColor(mActivity.getResources().getColorStateList(R.color.secondary_nav_item_text_color));
            }

            mTitle.setText(titleRes);
        }
    }
}
