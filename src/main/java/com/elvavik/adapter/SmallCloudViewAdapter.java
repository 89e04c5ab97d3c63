/*
 * Takes the bubble rectangles produced by the base class's createRects and derives a collapsed
 * single-row view from them. It keeps the first row's bubbles and drops the last ones until an
 * ellipsis "more" bubble plus a margin fits in mMaxWidth. setItems rebuilds the full bounds map, a
 * copy with the more bubble, the single-line map and the hidden-artist list together. The getters
 * reflect only the last setItems call. onMoreClick and onLessClick only flip mShowingSingleLine
 * and notify the ExpandContractListener; callers choose which map to draw by checking
 * isShowingSingleLine.
 */
package com.elvavik.adapter;

import android.graphics.RectF;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ArtistStub;
import com.elvavik.util.Print;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmallCloudViewAdapter extends AbsCloudViewAdapter {

    /**
     * Holds the list passed to setItems as is.
     */
    private ArrayList<ArtistStub> mArtists;
    /**
     * Artists outside the kept first row, in mArtists order.
     */
    private ArrayList<ArtistStub> mHiddenArtists;
    /**
     * Synthetic entry with id -1 and the ellipsis as its name, recreated on every build.
     */
    private ArtistStub mMoreStub;

    /**
     * A LinkedHashMap keeps insertion order, so the kept bubbles come first and the more bubble is
     * last.
     */
    private LinkedHashMap<ArtistStub, RectF> mSingleLineBounds;
    /**
     * The full layout plus, when some artists are hidden, the more bubble.
     */
    private LinkedHashMap<ArtistStub, RectF> mArtistBoundsMapWithMore;

    /**
     * Starts collapsed.
     */
    private boolean mShowingSingleLine = true;

    private ExpandContractListener mExpandContractListener;

    public interface ExpandContractListener {
        public void onVisibleContentChanged();
    }

    public SmallCloudViewAdapter(BaseActivity activity, int maxWidth) {
        super(activity, maxWidth);
        mSingleLineBounds = new LinkedHashMap<>();
        mHiddenArtists = new ArrayList<>();
    }

    public void setExpandContractListener(ExpandContractListener listener) {
        mExpandContractListener = listener;
    }

    public void setItems(ArrayList<ArtistStub> artistStubs) {
        mArtists = artistStubs;
        buildSingleLineAndExpanded();
    }

    private void buildSingleLineAndExpanded() {
        // The first row is found by an exact float match of each rectangle's top against
        // mBubbleVerticalMargin.
        mArtistBoundsMap = createRects(mArtists);
        mArtistBoundsMapWithMore = new LinkedHashMap<>(mArtistBoundsMap);

        float firstRowTop = mBubbleVerticalMargin;
        ArrayList<ArtistStub> firstLineArtists = new ArrayList<>();
        ArrayList<RectF> firstLine = new ArrayList<>();

        for (Map.Entry<ArtistStub, RectF> entry : mArtistBoundsMap.entrySet()) {
            if (entry.getValue().top == firstRowTop) {
                firstLineArtists.add(entry.getKey());
                firstLine.add(entry.getValue());
            }
        }

        // The row width is counted with a horizontal margin after every bubble.
        int rowWidth = getRowWidth(firstLine);
        String more = "\u2026";

        int moreBubbleWidth = measureBubbleButtonWidth(more);
        int buffer = (int) mContext.getResources().getDimension(R.dimen.more_bubble_extra_margin);
        // The loop drops the last-inserted first-row bubble until the row, the more bubble and the
        // buffer fit. With three 80-wide bubbles, a margin of 10, a more width of 30, a buffer of
        // 10 and a max of 300: 270 + 30 + 10 = 310 is too wide, one bubble is dropped, and 180 +
        // 40 = 220 fits.
        while (rowWidth + moreBubbleWidth + buffer > mMaxWidth) {
            Print.log("BIT ------------> row width, more width, maxWidth", rowWidth, moreBubbleWidth, mMaxWidth);

            // These strings only feed Print.log and do not affect the layout.
            String artistNames = "";
            String artistBounds = "";
            for (ArtistStub stub : firstLineArtists) {
                artistNames += "- " + stub.getName();
            }
            for (RectF rect : firstLine) {
                artistBounds += " - " + rect.toString();
            }

            Print.log("BIT ------------> first line artist", artistNames);
            Print.log("BIT ------------> first line bounds", artistBounds);

            firstLineArtists.remove(firstLineArtists.size() - 1);
            firstLine.remove(firstLine.size() - 1);
            rowWidth = getRowWidth(firstLine);

            artistNames = "";
            artistBounds = "";
            for (ArtistStub stub : firstLineArtists) {
                artistNames += " - " + stub.getName();
            }
            for (RectF rect : firstLine) {
                artistBounds += " - " + rect.toString();
            }

            Print.log("BIT ------------> new first line artists", artistNames);
            Print.log("BIT ------------> first line bounds", artistBounds);
        }

        // Add first line artists to single line artist map
        mSingleLineBounds.clear();
        // The two lists were trimmed in step, so the same index pairs each artist with its
        // rectangle.
        for (int i = 0; i < firstLineArtists.size(); i++) {
            mSingleLineBounds.put(firstLineArtists.get(i), firstLine.get(i));
        }

        RectF moreBubbleBounds = new RectF();
        moreBubbleBounds.top = firstRowTop;
        moreBubbleBounds.bottom = mBubbleHeight;
        // rowWidth already includes a margin after each kept bubble. With two 80-wide bubbles and
        // a margin of 10: left = 10 + 180 = 190, right = 190 + 30 = 220.
        moreBubbleBounds.left = mBubbleHorizontalMargin + rowWidth; // bit buffer from the last item
        moreBubbleBounds.right = moreBubbleBounds.left + moreBubbleWidth;

        Print.log("BIT ------------> more button width", moreBubbleBounds.right);
        Print.log("BIT ------------> more button margins", mBubbleHorizontalMargin);

        mMoreStub = new ArtistStub();
        mMoreStub.setName(more);
        mMoreStub.setId(-1);

        // The more bubble is added only when some artists are left off the kept row; otherwise the
        // single-line map holds just the first row.
        if (mArtists.size() > firstLineArtists.size()) {
            mArtistBoundsMapWithMore.put(mMoreStub, moreBubbleBounds);

            // Add to single line artist map
            mSingleLineBounds.put(mMoreStub, moreBubbleBounds);
        }

        // Store hidden artists
        mHiddenArtists.clear();
        for (ArtistStub stub : mArtists) {
            // Membership uses ArtistStub equality; artists on the second row and below are hidden
            // too.
            if (!firstLineArtists.contains(stub)) {
                mHiddenArtists.add(stub);
            }
        }
    }

    private int getRowWidth(Collection<RectF> rectFs) {
        int width = 0;
        for (RectF rectF : rectFs) {
            // Compound assignment casts to int at each step, so fractions are dropped: two bubbles
            // 80.6 wide with a margin of 10 give 90, then 180.
            width += rectF.width() + mBubbleHorizontalMargin;
        }

        return width;
    }

    public LinkedHashMap<ArtistStub, RectF> getSingleLineBounds() {
        return mSingleLineBounds;
    }

    public boolean isShowingSingleLine() {
        return mShowingSingleLine;
    }

    public void onMoreClick() {
        // Only the flag changes; the listener decides what to redraw.
        mShowingSingleLine = false;

        // Inform listener
        if (mExpandContractListener != null) {
            mExpandContractListener.onVisibleContentChanged();
        }
    }

    public void onLessClick() {
        mShowingSingleLine = true;

        // Inform listener
        if (mExpandContractListener != null) {
            mExpandContractListener.onVisibleContentChanged();
        }
    }

    public ArrayList<ArtistStub> getHiddenArtists() {
        return mHiddenArtists;
    }

    public ArtistStub getMoreStub() {
        return mMoreStub;
    }

    public LinkedHashMap<ArtistStub, RectF> getArtistBoundsMapWithMore() {
        return mArtistBoundsMapWithMore;
    }

}
