/*
 * Backs a RecyclerView of tracked artists: a filter field row on top, letter header rows, and
 * artist rows built from ArtistStub objects. setItems builds the full list; text typed in the
 * filter row switches the adapter to a second list of matching artists without headers.
 * getItemCount, getItemViewType and the view holders read whichever list mFilterMode selects. A
 * long press starts an action mode in which taps toggle selection. Its delete action removes the
 * selected rows at once, shows an undo Snackbar and queues the artists for an untrack request
 * posted two seconds later on a background handler, which undo cancels.
 */
package com.elvavik.adapter;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.item.ArtistListItem;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.ManageArtistsResponse;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.elvavik.viewholder.AbsArtistListViewHolder;
import com.elvavik.viewholder.DividerHeaderViewHolder;
import com.elvavik.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ArtistsListAdapter extends RecyclerView.Adapter
{
    /**
     * Full list: the shared filter row at position 0, then a header row before each run of artists
     * sharing a first character, then the artist rows.
     */
    private ArrayList<ArtistListItem> mItems = new ArrayList<>();
    /**
     * Used while mFilterMode is true: the same filter row at position 0 followed only by matching
     * artist rows, with no headers.
     */
    private ArrayList<ArtistListItem> mFilteredItems = new ArrayList<>();
    /**
     * Rows picked in action mode; a set, so toggling the same row twice removes it again.
     */
    private HashSet<ArtistListItem> mSelectedItems = new HashSet<>();
    /**
     * Artists whose untrack request is still pending; filled before the delayed job is posted and
     * emptied of the sent items when the server answers.
     */
    private ArrayList<ArtistListItem> mItemsToUntrack = new ArrayList<>();

    private ArtistClickListener mArtistClickListener;

    /**
     * Decides which of the two lists backs every position lookup, so it must change together with
     * the list contents and the notify calls in handleFilter.
     */
    private boolean mFilterMode = false;
    /**
     * Single filter row object reused by every setItems call and placed first in both lists.
     */
    private ArtistListItem mFilter;
    private BaseActivity mActivity;
    /**
     * Handler on a background looper, replaced on each delete; the delayed untrack job runs on its
     * thread.
     */
    private Handler mHandler;
    private RecyclerView mRecyclerView;
    /**
     * Non-null only while selection mode is active; the click listeners use it to decide between
     * toggling selection and opening the artist.
     */
    private ActionMode mActionMode;

    /************************************************************
     ************************************************************
     * Interface                                                *
     ************************************************************
     ************************************************************/

    public interface ArtistClickListener
    {
        void onArtistClick(int artistId);
    }

    /************************************************************
     ************************************************************
     * Listeners                                                *
     ************************************************************
     ************************************************************/

    private TextWatcher mFilterListener = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s)
        {
            handleFilter(s);
        }
    };

    /**
     * Only records an analytics event when the filter row is tapped; filtering itself is driven by
     * the text watcher.
     */
    private FilterViewHolder.OnFilterClickListener mFilterClickListener = new FilterViewHolder.OnFilterClickListener()
    {
        @Override
        public void onFilterClick()
        {
            mActivity.getAnalyticsHelper().trackEvent("Filter Click", "Artists");
        }
    };

    /************************************************************
     ************************************************************
     * Constructor                                              *
     ************************************************************
     ************************************************************/

    public ArtistsListAdapter(BaseActivity activity, RecyclerView anchorView)
    {
        mActivity = activity;
        mRecyclerView = anchorView;
    }

    public void setArtistClickListener(ArtistClickListener artistClickListener)
    {
        mArtistClickListener = artistClickListener;
    }

    /************************************************************
     ************************************************************
     * Add Item                                                 *
     ************************************************************
     ************************************************************/

    public void setItems(@NonNull ArrayList<ArtistStub> artists)
    {
        if(artists.size() > 0) {
            int currentIndex = 0;

            ArrayList<ArtistListItem> items = new ArrayList<>();
            char currentHeader = 0;

            for(ArtistStub stub: artists) {
                // An empty artist name would make charAt(0) throw here.
                char artistFirstChar = stub.getName().toUpperCase().charAt(0);

                // group first characters that aren't letters under #
                if(Build.VERSION.SDK_INT >= 19) {
                    artistFirstChar = Character.isAlphabetic(artistFirstChar) ? artistFirstChar : '#';
                }
                else {
                    artistFirstChar = Character.isDigit(artistFirstChar) ? '#' : artistFirstChar;
                }

                ArtistListItem item = new ArtistListItem();
                item.setType(0);
                item.setArtistStub(stub);

                // The char value 0 marks that no header has been written yet, so the first artist
                // always gets one.
                if(currentHeader == 0 || artistFirstChar != currentHeader) {
                    ArtistListItem header = new ArtistListItem();

                    currentHeader = artistFirstChar;

                    header.setType(1);
                    header.setHeader(String.valueOf(currentHeader));

                    items.add(currentIndex, header);
                    ++currentIndex;
                }

                items.add(currentIndex, item);
                ++currentIndex;
            }

            // The filter row is created once and reused, so its identity stays the same across
            // reloads.
            if(mFilter == null) {
                mFilter = new ArtistListItem();
                mFilter.setType(3);
            }

            items.add(0, mFilter);

            // The list is replaced and a full refresh is issued only when the rebuilt list differs
            // by List.equals from the current one, so repeated loads of the same data skip a
            // redraw.
            if(!mItems.equals(items)) {
                mItems.clear();
                mItems.addAll(items);

                notifyDataSetChanged();
            }
        }
    }

    /************************************************************
     ************************************************************
     * Filter                                                   *
     ************************************************************
     ************************************************************/

    private void handleFilter(Editable s)
    {
        // The count is taken before mFilterMode or the lists change, so it is the size the
        // RecyclerView currently shows.
        int oldCount = mFilterMode == true ? mFilteredItems.size() : mItems.size();

        ArrayList<ArtistListItem> tempFilteredItems = new ArrayList<>();
        tempFilteredItems.clear();

        String queryLowerCase = s.toString().toLowerCase();

        boolean dataSetChanged = false;

        if(queryLowerCase.length() > 0){
            for(ArtistListItem item: mItems) {
                if(item.getType() == 0) {
                    String artistNameLowerCase = item.getArtistStub().getName().toLowerCase();

                    String[] splitArtistName = artistNameLowerCase.split(" ");

                    if(splitArtistName.length < 2 || queryLowerCase.contains(" ")) {
                        if(artistNameLowerCase.startsWith(queryLowerCase)) {
                            tempFilteredItems.add(item);

                            dataSetChanged = true;
                        }
                    }
                    else {
                        for(String split: splitArtistName) {
                            if(split.startsWith(queryLowerCase)) {
                                tempFilteredItems.add(item);

                                dataSetChanged = true;

                                break;
                            }
                        }
                    }
                }
            }

            // Filter mode is set only after mFilteredItems is rebuilt, so getItemCount below
            // already reports the new size.
            if(!tempFilteredItems.isEmpty()){
                mFilteredItems.clear();
                mFilteredItems.add(mFilter);
                mFilteredItems.addAll(tempFilteredItems);
                mFilterMode = true;
            }
            else {
                // With no match only the filter field stays, so no earlier match is left shown.
                mFilteredItems.clear();
                mFilteredItems.add(mFilter);
                dataSetChanged = true;
                mFilterMode = true;
            }
        }
        else {
            mFilterMode = false;

            dataSetChanged = true;
        }

        // Each loop below starts at 1, so position 0, the filter row, is never notified and its
        // view with the text being typed is not rebound.
        int newCount = getItemCount();
        if(dataSetChanged) {
            // only make changes to positions that you need to for performance improvements

            // if fewer new items, notify items up to fewer number, then remove items from the
            // end down to fewer index
            if(oldCount > newCount) {
                // Example: going from 10 rows to 4, rows 1 to 3 are marked changed and rows 9 down
                // to 4 are removed. Removing from the end keeps each lower index valid.
                for(int i = 1; i < newCount; i++) {
                    notifyItemChanged(i);
                }

                for(int i = oldCount - 1; i >= newCount; i--) {
                    notifyItemRemoved(i);
                }
            }

            // if same amount of new items, just iterate through new list and tell each
            // item it has changed
            else if(oldCount == newCount) {
                for(int i = 1; i < newCount; i++) {
                    notifyItemChanged(i);
                }
            }

            // if more new items, notify items up to old count, then insert items starting
            // at old count
            else {
                // Example: going from 3 rows to 8, rows 1 and 2 are marked changed and rows 3 to 7
                // are inserted.
                for(int i = 1; i < oldCount; i++) {
                    notifyItemChanged(i);
                }

                for(int i = oldCount; i < newCount; i++) {
                    notifyItemInserted(i);
                }
            }
        }
    }

    /************************************************************
     ************************************************************
     * Adapter methods                                          *
     ************************************************************
     ************************************************************/

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        switch(viewType) {
            case 3:
                holder = new FilterViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.listitem_filter, parent, false));
                ((FilterViewHolder) holder).setEditTextListener(mFilterListener);
                ((FilterViewHolder) holder).setOnFilterClickListener(mFilterClickListener);
                break;
            case 1:
                holder = new DividerHeaderViewHolder(mActivity, parent);
                break;
            case 0:
                holder = new ArtistsListItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_artist, parent, false));
                break;
            default:
                throw new IllegalArgumentException("viewtype not found");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof ArtistsListItemViewHolder) {
            ((ArtistsListItemViewHolder) holder).buildItem();
        }
        else if(holder instanceof DividerHeaderViewHolder) {
            ((DividerHeaderViewHolder) holder).setTitle(mItems.get(position).getHeader());
        }
    }

    @Override
    public int getItemCount()
    {
        return mFilterMode == true ? mFilteredItems.size() : mItems.size();
    }

    /**
     * Row types come from the active list, so the same position can map to a header in the full
     * list and to an artist while filtering.
     */
    public int getItemViewType(int position)
    {
        return mFilterMode == true ? mFilteredItems.get(position).getType() : mItems.get(position).getType();
    }

    /**
     * Callers must have started the action mode first; both click listeners do so. Emptying the
     * selection finishes the mode, which ends in onDestroyActionMode; otherwise the mode title
     * shows the selected count.
     */
    private void toggleSelected(ArtistListItem item, View itemView)
    {
        View checkmark = itemView.findViewById(R.id.la_checkmark);

        if(mSelectedItems.contains(item)) {
            mSelectedItems.remove(item);

            itemView.setSelected(false);
            checkmark.setVisibility(View.GONE);
        }
        else {
            mSelectedItems.add(item);

            itemView.setSelected(true);
            checkmark.setVisibility(View.VISIBLE);
        }

        if(mSelectedItems.isEmpty()) {
            mActionMode.finish();
        }
        else {
            mActionMode.setTitle(String.valueOf(mSelectedItems.size()));
        }
    }

    /************************************************************
     ************************************************************
     * Action Mode, items click, etc logic                                   *
     ************************************************************
     ************************************************************/

    private void untrackSelectedArtists()
    {
        // first, save copy of current item set
        ArrayList<ArtistListItem> previousListState = new ArrayList<>();
        previousListState.addAll(mItems);

        ArrayList<ArtistListItem> previousListStateFilter = new ArrayList<>();

        if(mFilterMode) {
            previousListStateFilter.addAll(mFilteredItems);
        }

        // second, remove selected items from adapter
        ArrayList<Integer> removedItemsIndices = new ArrayList<>();

        for(ArtistListItem item: mSelectedItems) {
            if(mFilterMode) {
                removedItemsIndices.add(mFilteredItems.indexOf(item));
            }
            else {
                removedItemsIndices.add(mItems.indexOf(item));
            }
        }

        mItems.removeAll(mSelectedItems);

        if(mFilterMode) {
            mFilteredItems.removeAll(mSelectedItems);
        }

        // Notifying from the highest index down keeps each remaining index pointing at the same
        // row; for indices 2 and 5, row 5 goes first and row 2 is still row 2.
        Collections.sort(removedItemsIndices, Collections.reverseOrder());
        for(Integer itemIndex: removedItemsIndices) {
            notifyItemRemoved(itemIndex);
        }

        // third, handle snackbar stuff
        HandlerThread handlerThread = new HandlerThread("manage_artists");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        // The Snackbar count is read while mSelectedItems still holds the selection; finishing the
        // action mode at the end of this method clears it.
        Snackbar.make(mRecyclerView, mActivity.getString(R.string.untracked_artists_count, mSelectedItems.size()),
                Snackbar.LENGTH_SHORT)
            .setAction(R.string.undo, new View.OnClickListener()
             {
                 @Override
                 public void onClick(View v)
                 {
                     Print.log("cancel untrack job");

                     restoreList(previousListState, previousListStateFilter);
                     // Undo takes the restored artists off the pending list and drops the posted
                     // job before it runs.
                     mItemsToUntrack.removeAll(previousListState);
                     cancelUntrackJob();
                 }
             }).setActionTextColor(ContextCompat.getColor(mActivity, R.color.bit_teal))
            .show();

        // fourth, make api request
        // the request is delayed so the undo action can still cancel it
        for(ArtistListItem item: mSelectedItems) {
            mItemsToUntrack.add(item);
        }

        makeUntrackApiRequest();

        // finish up, leave action mode
        mActionMode.finish();
    }

    private void makeUntrackApiRequest()
    {
        // The 2000 ms delay is the time the undo action has to cancel the request.
        mHandler.postDelayed(mUntrackJob, 2000);
    }

    private void cancelUntrackJob()
    {
        mHandler.removeCallbacks(mUntrackJob);
    }

    /**
     * The adapter takes over the snapshot lists themselves and then redraws everything. The
     * filtered list is restored only if filter mode is still on.
     */
    private void restoreList(ArrayList<ArtistListItem> previousListState,
                             ArrayList<ArtistListItem> previousListStateFilter)
    {
        mItems = previousListState;

        if(mFilterMode) {
            mFilteredItems = previousListStateFilter;
        }

        notifyDataSetChanged();
    }

    /************************************************************
     ************************************************************
     * View Holders                                            *
     ************************************************************
     ************************************************************/

    private class ArtistsListItemViewHolder extends AbsArtistListViewHolder
    {

        public ArtistsListItemViewHolder(View itemView)
        {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // In selection mode a tap toggles the row; otherwise it reports the artist id,
                    // and only if a listener has been set.
                    if(mActionMode != null) {
                        ArtistListItem item = mFilterMode ? mFilteredItems.get(getAdapterPosition()) : mItems.get(getAdapterPosition());

                        toggleSelected(item, itemView);
                    }
                    else if(mArtistClickListener != null){
                        int artistId = mFilterMode ? mFilteredItems.get(getAdapterPosition()).getArtistStub().getId() :
                                mItems.get(getAdapterPosition()).getArtistStub().getId();

                        mArtistClickListener.onArtistClick(artistId);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // A long press opens the action mode if needed and then selects the row.
                    // Returning true consumes the press, so no plain click follows.
                    if(mActionMode == null) {
                        mActionMode = mActivity.startActionMode(mActionModeCallback);
                    }

                    ArtistListItem item = mFilterMode ? mFilteredItems.get(getAdapterPosition()) : mItems.get(getAdapterPosition());

                    toggleSelected(item, itemView);

                    return true;
                }
            });
        }

        @Override
        public void buildItem()
        {
            // The position is -1 (RecyclerView.NO_POSITION) when the holder is not tied to a row;
            // then the error is logged and nothing is bound.
            int adapterPosition = getAdapterPosition();

            if(adapterPosition < 0) {
                Print.exception(new Exception("adapter position less than 0: " + adapterPosition));

                return;
            }

            ArtistListItem item = mFilterMode ? mFilteredItems.get(adapterPosition) : mItems.get(adapterPosition);

            final ArtistStub stub = item.getArtistStub();

            mArtistName.setText(stub.getName());

            // The subtitle is hidden both when the stub has no source code and when HelpBot
            // returns no name for it.
            String source = stub.getSource() == null ? null : HelpBot.getSourceNameFromCode(mActivity, stub.getSource());

            // do tracked from
            if(source != null) {
                mSubtitle.setVisibility(View.VISIBLE);
                mSubtitle.setText(Html.fromHtml(mActivity.getString(R.string.tracked_from, "<b>" + source + "</b>")));
            }
            else {
                mSubtitle.setVisibility(View.GONE);
            }

            if(stub.isOnTour()) {
                mTourBadge.setVisibility(View.VISIBLE);
            }
            else {
                mTourBadge.setVisibility(View.GONE);
            }

            // Selection state is re-applied on every bind because recycled views may still show
            // another row's checkmark.
            if(mSelectedItems.contains(item)) {
                mCheckmark.setVisibility(View.VISIBLE);
                mItemView.setSelected(true);
            }
            else {
                mCheckmark.setVisibility(View.GONE);
                mItemView.setSelected(false);
            }

            // An image id above 0 loads a thumbnail whose URL is built from the id; otherwise the
            // placeholder image is shown.
            if(stub.getImageId() > 0) {
                mActivity.displayListImage(String.format("http://photos.artist-images.example/thumb/%s.jpeg", stub.getImageId()),
                        mImageView);
            }

            // no image
            else {
                mImageView.setImageResource(R.drawable.placeholder_artist_small);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /************************************************************
     ************************************************************
     * Action Mode Callback                                     *
     ************************************************************
     ************************************************************/

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            mode.getMenuInflater().inflate(R.menu.list_controls, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            boolean handled = false;

            switch(item.getItemId()) {
                case R.id.lm_delete:
                    mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Remove Artist");
                    untrackSelectedArtists();
                    handled = true;
            }

            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Clearing the field lets the next long press start a fresh mode. Positions are
            // collected before the set is cleared, so those rows can be redrawn without their
            // checkmarks.
            mActionMode = null;

            ArrayList<Integer> selectedItemIndices = new ArrayList<>();
            for(ArtistListItem item: mSelectedItems) {
                selectedItemIndices.add(mFilterMode  == true ?
                        mFilteredItems.indexOf(item) : mItems.indexOf(item));
            }
            mSelectedItems.clear();
            for(Integer itemIndex: selectedItemIndices) {
                notifyItemChanged(itemIndex);
            }
        }
    };

    /************************************************************
     ************************************************************
     * Untrack Job                                              *
     ************************************************************
     ************************************************************/

    private Runnable mUntrackJob = new Runnable()
    {
        @Override
        public void run()
        {
            Print.log("running untrack job");

            final ArrayList<Integer> untrackedIds = new ArrayList<>();
            // Working on a copy means artists queued after this point are not dropped when this
            // response arrives.
            final ArrayList<ArtistListItem> sentItems = new ArrayList<>(mItemsToUntrack);

            for(ArtistListItem item: sentItems) {
                untrackedIds.add(item.getArtistStub().getId());
            }

            ApiHelper helper = new ApiHelper(mActivity);
            helper.manageArtists(null, untrackedIds, new VolleyRequestListener<ManageArtistsResponse>()
            {
                @Override
                public void onResponse(ManageArtistsResponse response)
                {
                    Print.log("response", response.getUntrackedCount());

                    DatabaseHelper.getInstance(mActivity).removeTrackedArtists(untrackedIds);

                    // Only the artists sent are dropped, so those queued since stay for their job.
                    mItemsToUntrack.removeAll(sentItems);
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Toast.makeText(mActivity, R.string.error_network, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
}
