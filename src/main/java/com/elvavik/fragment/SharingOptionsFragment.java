/*
 * Shows a bottom sheet grid of installed apps that accept plain-text ACTION_SEND, with taps
 * reported to a ShareTargetListener. create is the only place that sets the listener, and
 * onCreateView hands it to a ShareSheetCallbacks adapter. The app list is queried right away, but
 * the grid's column count waits for the first global layout, because it depends on the sheet's
 * measured width.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvavik.R;
import com.elvavik.adapter.ShareSheetCallbacks;
import com.elvavik.decoration.GridSpacingDecoration;
import com.elvavik.util.Logger;

import java.util.List;

public class SharingOptionsFragment extends BottomSheetDialogFragment {

    private RecyclerView mGrid;

    private ShareSheetCallbacks mSharingGridAdapter;
    private ShareSheetCallbacks.ShareTargetListener mListener;
    private View mRoot;

    /**
     * Use this instead of the constructor; without a listener, onCreate dismisses the sheet.
     */
    public static SharingOptionsFragment create(ShareSheetCallbacks.ShareTargetListener listener) {
        SharingOptionsFragment sharingDialog = new SharingOptionsFragment();
        sharingDialog.setListener(listener);
        return sharingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only create sets the listener. A sheet that the system recreates (rotation, process
        // restore) has none, so it closes; the next share opens one with its listener.
        if (mListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root so the layout callback can read its width.
        mRoot = inflater.inflate(getLayoutResId(), container, false);
        mGrid = (RecyclerView) mRoot.findViewById(R.id.sharing_grid);
        mSharingGridAdapter = new ShareSheetCallbacks(getContext());
        mSharingGridAdapter.setListener(mListener);

        // kind of a preemptive hack to set up the grid after we know the width.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setUpAdapter();
                // Removing the listener makes setup run once; later layout passes would otherwise
                // add another decoration and layout manager each time.
                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The adapter receives its app list before it is attached; attaching happens later in
        // setUpAdapter.
        getShareableActivities();
        return mRoot;
    }

    /**
     * getDimension returns pixels, so every value in the column count is in pixels.
     */
    private void setUpAdapter() {
        float spotSizeDp = getResources().getDimension(R.dimen.share_grid_icon_size);
        int horSpacing = (int) getResources().getDimension(R.dimen.bubble_button_horizontal_margin) * 2;
        int vertSpacing = (int) getResources().getDimension(R.dimen.bubble_button_vertical_margin) * 2;

        // as many columns as fit into the measured width
        float adjustedSize = spotSizeDp + (2 * getResources().getDimension(R.dimen.eight_dp));
        // Example: width 1080, icon 144, eight_dp 24 and a margin of 12 give adjustedSize 192 and
        // horSpacing 24, so (1080-24)/(192+24) = 4.88, which truncates to 4 columns.
        int columnCount = (int) ((mRoot.getWidth() - horSpacing) / (adjustedSize + horSpacing));

        Logger.log("Sharing Grid data: columns", columnCount, "horSpacing", horSpacing, "vertSpacing", vertSpacing);

        mGrid.addItemDecoration(new GridSpacingDecoration(columnCount, horSpacing, vertSpacing));
        mGrid.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        mGrid.setAdapter(mSharingGridAdapter);
    }

    public void setListener(ShareSheetCallbacks.ShareTargetListener listener) {
        mListener = listener;
    }

    private int getLayoutResId() {
        return R.layout.fragment_sharing_options;
    }

    private void getShareableActivities() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        PackageManager packageManager = getContext().getPackageManager();
        // Flags of 0 apply no extra filtering to the matching activities.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(sendIntent, 0);

        mSharingGridAdapter.setActivities(activityList);
    }
}
