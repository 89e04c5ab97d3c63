/*
 * Shows share targets as a grid inside a bottom sheet. newInstance stores the listener, and
 * onCreateView creates a ShareTargetAdapter with it and fills the adapter from the apps that
 * accept a plain-text ACTION_SEND. After the root's first layout, setupGrid picks a column count
 * from the measured width and attaches the decoration, layout manager and adapter. Until that pass
 * the RecyclerView has no adapter, so no targets are drawn.
 */
package com.elvavik.library.core.sharing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import unnamed.GridSpacingItemDecoration;
import unnamed.Log2;

public class SharingOptionsFragment extends BottomSheetDialogFragment {

	public RecyclerView recyclerView;
	public ShareTargetAdapter adapter;
	public View rootView;
	public ShareTargetAdapter.TargetListener listener;

	public static SharingOptionsFragment newInstance(ShareTargetAdapter.TargetListener listener) {
		SharingOptionsFragment fragment = new SharingOptionsFragment();
		fragment.setListener(listener);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only newInstance sets the listener. A sheet that the system recreates (rotation, process
		// restore) has none, so it closes; the next share opens one with its listener.
		if (listener == null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResId(), container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.share_target_list);
		// With TYPE_TARGET, every row becomes a TargetViewHolder.
		adapter = new ShareTargetAdapter(getActivity(), ShareTargetAdapter.TYPE_TARGET, false);
		adapter.setListener(listener);

		// The grid needs the measured width, so it is set up after the first layout pass
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setupGrid();
				// The listener is removed after its first call because each setupGrid call adds
				// another ItemDecoration, and repeated calls would stack the spacing.
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		populateTargets();
		return rootView;
	}

	public final void populateTargets() {
		// With flags 0 the query returns all matching activities; populate then filters and orders
		// them.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = getContext().getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		adapter.populate(list);
	}

	public void setListener(ShareTargetAdapter.TargetListener listener) {
		this.listener = listener;
	}

	private int getLayoutResId() {
		return R.layout.sharing_options;
	}

	public final void setupGrid() {
		float itemBaseSize = getResources().getDimension(R.dimen.share_item_size);
		float itemPadding = getResources().getDimension(R.dimen.share_item_padding) * 2;
		float itemSize = itemBaseSize + itemPadding;
		int horSpacing = (int) getResources().getDimension(R.dimen.share_item_spacing)*2;
		int vertSpacing = (int) getResources().getDimension(R.dimen.share_item_spacing)*2;

		// The width minus one outer gap is divided by an item plus its gap, and the result is
		// truncated. For example, with a 1080 px width, a 160 px item, 16 px padding and 8 px
		// spacing: itemSize = 160 + 32 = 192 and horSpacing = 16, so (1080 - 16) / (192 + 16) =
		// 1064 / 208 = 5.1, which gives 5 columns.
		int columns = (int)((rootView.getWidth()-horSpacing)/(itemSize + horSpacing));

		Log2.logTrace(
				"Sharing Grid data: columns", columns,
				"horSpacing", horSpacing,
				"vertSpacing", vertSpacing
		);
		// The decoration and the GridLayoutManager use the same column count, so the spacing lines
		// up with the spans.
		RecyclerView.ItemDecoration decor = new GridSpacingItemDecoration(columns,horSpacing,vertSpacing);
		recyclerView.addItemDecoration(decor);

		GridLayoutManager manager = new GridLayoutManager(getContext(),columns);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
	}

	public static final String TAG = SharingOptionsFragment.class.getSimpleName();
}
