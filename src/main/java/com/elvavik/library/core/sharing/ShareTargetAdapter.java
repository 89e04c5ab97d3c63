/*
 * Lists share destinations in a RecyclerView and routes taps to a TargetListener. populate builds
 * the ResolveEntry items: each is either an installed app's ResolveInfo or a fixed entry with a
 * label and a drawable id (copy link, and Snapchat or Instagram when story sharing is on). The
 * holders bind each item through applyIcon and applyLabel, and a tap goes through handleClick,
 * which tells the listener which kind of entry was chosen. While the listener is null, taps do
 * nothing.
 */
package com.elvavik.library.core.sharing;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.elvavik.R;

import unnamed.AppInstallChecker;
import unnamed.ErrorLogger;
import unnamed.ResolveEntry;
import unnamed.ShareTarget;

public class ShareTargetAdapter extends RecyclerView.Adapter {

	public Context context;
	/**
	 * Returned for every position, so one adapter shows only one holder kind; onCreateViewHolder
	 * maps TYPE_TARGET and TYPE_ACTION to their layouts.
	 */
	public int itemViewType;
	public TargetListener listener;
	/**
	 * When true, populate adds Snapchat and Instagram as fixed entries and skips those apps in the
	 * resolved list, so neither appears twice.
	 */
	public boolean storySharingEnabled;

	/**
	 * Filled only by populate, and indexed directly by adapter position in bind and handleClick.
	 */
	public ArrayList<ResolveEntry> items = new ArrayList<>();

	public ShareTargetAdapter(Context context, int itemViewType, boolean storySharingEnabled) {
		this.context = context;
		this.itemViewType = itemViewType;
		// Story sharing stays off whatever the argument says
		this.storySharingEnabled = false;
	}

	public interface TargetListener {
		void onTargetSelected(ResolveInfo targetActivityInfo);
		void onSocialSelected(ShareTarget social);
		void onCopyLinkSelected();
	}

	public static final int TYPE_TARGET = 0;
	public static final int TYPE_ACTION = 1;

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return itemViewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if( holder instanceof TargetViewHolder ) {
			((TargetViewHolder)holder).bind();
		} else if( holder instanceof ActionViewHolder ) {
			((ActionViewHolder)holder).bind();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_TARGET:
				return new TargetViewHolder(LayoutInflater.from(context).inflate(R.layout.share_target_item, parent, false));
			case TYPE_ACTION:
				return new ActionViewHolder(LayoutInflater.from(context).inflate(R.layout.share_action_item, parent, false));
			default:
				// Any other view type is logged and yields no holder.
				ErrorLogger.logError("ViewType Not Found");
				return null;
		}
	}

	public class TargetViewHolder extends RecyclerView.ViewHolder {

		public ImageView iconView;
		public TextView labelView;

		public TargetViewHolder(View view) {
			super(view);
			iconView = (ImageView) view.findViewById(R.id.share_target_icon);
			labelView = (TextView) view.findViewById(R.id.share_target_label);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(getAdapterPosition());
				}
			});
		}

		public void bind() {
			ResolveEntry item = items.get(getAdapterPosition());
			applyIcon(item, iconView);
			applyLabel(item, labelView);
		}
	}

	public class ActionViewHolder extends RecyclerView.ViewHolder {

		public ImageView iconView;
		public TextView labelView;

		public ActionViewHolder(View view) {
			super(view);
			iconView = (ImageView) view.findViewById(R.id.share_action_icon);
			labelView = (TextView) view.findViewById(R.id.share_action_label);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(getAdapterPosition());
				}
			});
		}

		public void bind() {
			ResolveEntry item = items.get(getAdapterPosition());
			applyIcon(item, iconView);
			applyLabel(item, labelView);
		}
	}

	public final void handleClick(int position) {
		// Entries built from an app carry a ResolveInfo; fixed entries have none and are told
		// apart by their label.
		ResolveInfo resolve = items.get(position).getResolveInfo();
		if (resolve == null) {
			// The social apps match by case-insensitive substring, and copy link matches exactly
			// once both sides are lowercased; a fixed entry that matches none of these is ignored.
			String label = items.get(position).getLabel().toLowerCase();
			if (listener != null) {
				if (label.contains("instagram")) {
					listener.onSocialSelected(ShareTarget.INSTAGRAM);
				} else if (label.contains("snapchat")) {
					listener.onSocialSelected(ShareTarget.SNAPCHAT);
				} else if (label.equals(context.getString(R.string.copy_link).toLowerCase())) {
					listener.onCopyLinkSelected();
				}
			}
		} else if (listener != null) {
			listener.onTargetSelected(resolve);
		}
	}

	/**
	 * Entries are appended to items without clearing it, so each call adds a full new set.
	 */
	public void populate(List<ResolveInfo> list) {
		if (storySharingEnabled) {
			if (AppInstallChecker.isSnapchatInstalled(context)) {
				ResolveEntry snapchat = new ResolveEntry();
				snapchat.setLabel(context.getString(R.string.share_snapchat));
				snapchat.setIndex(R.drawable.ic_share_snapchat);
				items.add(snapchat);
			}
			if (AppInstallChecker.isInstagramInstalled(context)) {
				ResolveEntry instagram = new ResolveEntry();
				instagram.setLabel(context.getString(R.string.share_instagram));
				instagram.setIndex(R.drawable.ic_share_instagram);
				items.add(instagram);
			}
		}
		// Copy link comes after the social entries and before every resolved app that is not moved
		// to the front.
		ResolveEntry copy = new ResolveEntry();
		copy.setLabel(context.getString(R.string.copy_link));
		copy.setIndex(R.drawable.ic_share_copy_link);
		items.add(copy);
		ResolveEntry entry;
		for (ResolveInfo item : list) {
			String name = item.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString().toLowerCase();
			if (storySharingEnabled && (name.contains("instagram") || name.contains("snapchat"))) {
				continue;
			}
			entry = new ResolveEntry();
			entry.setResolveInfo(item);
			// Facebook is inserted at index 0 and Twitter at index 1 instead of at the end. With
			// story sharing off, items starts as [copy]; a Facebook match gives [fb, copy], and a
			// later Twitter match gives [fb, tw, copy]. If Twitter comes first, it lands after
			// copy as [copy, tw], and a later Facebook gives [fb, copy, tw].
			if (name.contains("facebook")) {
				items.add(0, entry);
				continue;
			} else if (name.contains("twitter")) {
				items.add(1, entry);
				continue;
			}
			items.add(entry);
		}
		notifyDataSetChanged();
	}

	public final void applyLabel(ResolveEntry item, TextView label) {
		// App entries load their label from the package manager on each bind, while fixed entries
		// use the label stored in populate.
		if (item.getResolveInfo() != null) {
			label.setText(item.getResolveInfo().activityInfo.applicationInfo.loadLabel(context.getPackageManager()));
		} else {
			label.setText(item.getLabel());
		}
	}

	public final void applyIcon(final ResolveEntry item, ImageView icon) {
		if (item.getResolveInfo() != null) {
			icon.setImageDrawable(item.getResolveInfo().activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
			return;
		}
		// For fixed entries, the index holds the drawable resource id set in populate.
		icon.setImageResource(item.getIndex());
		// Only the copy-link entry gets a background and padding; it is found by the same string
		// resource that populate uses as its label.
		if (item.getLabel().equals(context.getString(R.string.copy_link))) {
			icon.setBackground(ContextCompat.getDrawable(context, R.drawable.share_copy_link_background));
			int padding = (int) context.getResources().getDimension(R.dimen.share_item_padding);
			icon.setPadding(padding, padding, padding, padding);
			return;
		}
		// Holders are recycled, so a view that last showed the copy-link entry must have its
		// background and padding cleared here.
		icon.setBackground(null);
		icon.setPadding(0, 0, 0, 0);
	}

	public void setListener(TargetListener listener) {
		this.listener = listener;
	}
}
