/*
 * Backs a list of payment options: an optional email section, a payment methods header, a
 * create-new row and, when cards exist, a cards header followed by one row per card. Rows live in
 * mItems as PaymentMethodListItem wrappers, and each wrapper's type ordinal serves as the view
 * type. When card management is enabled, long clicks open an action mode that tracks selected row
 * positions. Deleting removes the rows at once, shows an undo snackbar, and posts the database
 * deletion to a background handler two seconds later. Undo restores a snapshot of the list and
 * removes the pending job if it has not started yet.
 */
package com.elvavik.library.ticketing.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.interfaces.OnItemClickListener;
import com.elvavik.library.core.interfaces.OnItemLongClickListener;
import com.elvavik.library.core.util.Logger;
import com.elvavik.library.core.viewholder.HeaderViewHolder;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.item.PaymentMethodListItem;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.viewholder.CreateNewCardViewHolder;
import com.elvavik.library.ticketing.viewholder.PaymentMethodViewHolder;
import com.elvavik.library.ticketing.viewholder.TicketEmailViewHolder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("unchecked")
public class PaymentMethodAdapter extends RecyclerView.Adapter implements CreateNewCardViewHolder.OnCreateNewCardClickListener, OnItemClickListener<PaymentMethod>, OnItemLongClickListener {

	/**
	 * Row count before any card when the email section is included: email, payment methods header
	 * and create-new. For example, setItems with the email section and no cards gives 3 rows, so
	 * the first addItem appends the cards header at 3 and the card at 4, and returns 4.
	 */
	private static final int SIZE_WITHOUT_PAYMENT_METHODS = 3;

	private OnItemClickListener<PaymentMethod> mOnPaymentMethodClickedListener;
	private OnItemClickListener<PaymentMethod> mOnEditPaymentClickedListener;
	private ArrayList<PaymentMethodListItem> mItems = new ArrayList<>();
	/**
	 * Adapter positions of the selected rows, kept in tap order as boxed Integers.
	 */
	private ArrayList<Integer> mSelectedItemIndexes = new ArrayList<>();
	private CreateNewCardViewHolder.OnCreateNewCardClickListener mCreateNewCardClickListener;
	/**
	 * Latest scheduled deletion job; undo can only remove this one.
	 */
	private DeletePaymentMethodRunnable mDeletePaymentMethodRunnable;
	private BaseActivity mActivity;
	/**
	 * Set only by setCardManagementEnabled; it gates both selection highlighting and whether card
	 * rows receive a long-click listener.
	 */
	private boolean mCardAreDeletable;
	private AlertDialog mAlertDialog;
	private RecyclerView mRecyclerView;
	/**
	 * Stays null until the first deleteCards call and is replaced on each later call.
	 */
	private Handler mHandler;
	/**
	 * Non-null while the selection action mode is showing; onItemClick ignores card taps during
	 * that time.
	 */
	private ActionMode mActionMode;

	public PaymentMethodAdapter(BaseActivity activity, AlertDialog dialog, CreateNewCardViewHolder.OnCreateNewCardClickListener createNewCardClickListener) {
		mActivity = activity;
		mAlertDialog = dialog;
		mCreateNewCardClickListener = createNewCardClickListener;
	}

	/**
	 * Returns the position of the new card row, which is always the last row.
	 */
	public int addItem(PaymentMethod paymentMethod) {
		PaymentMethodListItem listItem = new PaymentMethodListItem();
		listItem.setType(PaymentMethodListItem.Type.PAYMENT_METHOD);
		listItem.setPaymentMethod(paymentMethod);

		if (getItemCount() > SIZE_WITHOUT_PAYMENT_METHODS) {
			mItems.add(listItem);
			notifyItemInserted(mItems.size() - 1);
		} else {
			PaymentMethodListItem header = new PaymentMethodListItem();
			header.setType(PaymentMethodListItem.Type.HEADER);
			header.setHeaderTitle(mActivity.getString(R.string.your_cards));
			mItems.add(header);
			mItems.add(listItem);

			// The cards header and the card appear as two new rows at the end of the list.
			notifyItemRangeInserted(mItems.size() - 2, 2);
		}

		return mItems.size() - 1;
	}

	/**
	 * removeCallbacks only drops the job if it is still queued, so once the deletion has run there
	 * is nothing to undo in the database.
	 */
	private void cancelDeleteCardsJob() {
		if (mDeletePaymentMethodRunnable != null) {
			mHandler.removeCallbacks(mDeletePaymentMethodRunnable);
		}
	}

	private void deleteCards() {
		// A shallow snapshot taken before any removal, so undo can put back the exact earlier
		// rows.
		final ArrayList<PaymentMethodListItem> previousListState = new ArrayList<>();
		previousListState.addAll(mItems);

		ArrayList<PaymentMethod> methodsToDelete = new ArrayList<>();
		ArrayList<PaymentMethodListItem> itemsToDelete = new ArrayList<>();

		for (int i = 0; i < mSelectedItemIndexes.size(); i++) {
			final int index = mSelectedItemIndexes.get(i);
			final PaymentMethodListItem item = mItems.get(index);
			itemsToDelete.add(item);
			// Only card rows produce database deletions; any other selected row is removed from
			// the list only.
			if (item.getType() == PaymentMethodListItem.Type.PAYMENT_METHOD) {
				methodsToDelete.add(item.getPaymentMethod());
			}
		}

		// Removal goes by item object rather than by position, so taking out one row does not
		// shift the positions of the others still to be removed.
		mItems.removeAll(itemsToDelete);

		// Highest positions are reported first so each notice is still valid after the earlier ones.
		Collections.sort(mSelectedItemIndexes, Collections.reverseOrder());
		for (int index : mSelectedItemIndexes) {
			notifyItemRemoved(index);
		}

		HandlerThread mHandlerThread = new HandlerThread("delete_payment_methods");
		mHandlerThread.start();

		mHandler = new Handler(mHandlerThread.getLooper());

		// The count shown is the selection size before the clear below; for example, 2 selected
		// cards give the plural form with 2.
		Snackbar.make(mRecyclerView, mActivity.getResources().getQuantityString(R.plurals.delete_payment_method_count, mSelectedItemIndexes.size(), mSelectedItemIndexes.size()), Snackbar.LENGTH_SHORT)
				.setAction(R.string.undo, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.log("cancel untrack job");
						restoreList(previousListState);
						cancelDeleteCardsJob();
					}
				})
				.setActionTextColor(ContextCompat.getColor(mActivity, R.color.bit_teal))
				.show();

		makeDeletePaymentsDatabaseRequest(methodsToDelete);

		// Cleared before finishing the action mode so onDestroyActionMode finds no positions to
		// rebind.
		mSelectedItemIndexes.clear();

		mActionMode.finish();
	}

	private boolean indexIsSelected(int index) {
		return mCardAreDeletable && mSelectedItemIndexes.contains(index);
	}

	private void makeDeletePaymentsDatabaseRequest(ArrayList<PaymentMethod> methodsToDelete) {
		// Deletion is delayed so the undo action can still cancel it
		mDeletePaymentMethodRunnable = new DeletePaymentMethodRunnable(mActivity, methodsToDelete);
		// The 2000 ms delay leaves the snackbar's undo action in reach before the rows are deleted
		// from the database.
		mHandler.postDelayed(mDeletePaymentMethodRunnable, 2 * 1000);
	}

	/**
	 * The snapshot may bring back rows at scattered positions, so the whole list is redrawn.
	 */
	private void restoreList(ArrayList<PaymentMethodListItem> previousListState) {
		mItems = previousListState;
		notifyDataSetChanged();
	}

	private void toggleSelected(int index) {
		if (mSelectedItemIndexes.contains(index)) {
			// The cast makes this remove(Object), removing the value; remove(int) would instead
			// drop whatever entry sits at that list position.
			mSelectedItemIndexes.remove((Integer) index);
		} else {
			mSelectedItemIndexes.add(index);
		}

		// Deselecting the last row closes the action mode; otherwise the title shows the count,
		// for example "2".
		if (mSelectedItemIndexes.isEmpty()) {
			mActionMode.finish();
		} else {
			mActionMode.setTitle(String.valueOf(mSelectedItemIndexes.size()));
		}
	}

	/**
	 * Replaces the row with a fresh card wrapper; an index at or past the end is ignored.
	 */
	public void changeItemAtIndex(PaymentMethod paymentMethod, int index) {
		if (getItemCount() > index) {
			mItems.remove(index);
			PaymentMethodListItem listItem = new PaymentMethodListItem();
			listItem.setType(PaymentMethodListItem.Type.PAYMENT_METHOD);
			listItem.setPaymentMethod(paymentMethod);
			mItems.add(index, listItem);
			notifyItemChanged(index);
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Decoded again by getTypeFromOrdinal in onCreateViewHolder, so the two must use the same
		// enum order.
		return mItems.get(position).getType().ordinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Create-new and email rows get no per-position binding here.
		if (holder instanceof PaymentMethodViewHolder) {
			((PaymentMethodViewHolder) holder).buildView(mItems.get(position).getPaymentMethod(), indexIsSelected(position));
		} else if (holder instanceof HeaderViewHolder) {
			((HeaderViewHolder) holder).setTitle(mItems.get(position).getHeaderTitle());
		}
	}

	@Override
	public void onCreateNewCardClicked() {
		mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Add New Card");
		if (mCreateNewCardClickListener != null) {
			mCreateNewCardClickListener.onCreateNewCardClicked();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PaymentMethodListItem.Type type = PaymentMethodListItem.Type.getTypeFromOrdinal(viewType);
		switch (type) {
			case CREATE_NEW:
				return new CreateNewCardViewHolder(new TextView(mActivity), this);
			case PAYMENT_METHOD:
				// The long-click listener is fixed when the holder is created, so holders built
				// before setCardManagementEnabled never report long clicks.
				return new PaymentMethodViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_payment_method, parent, false), this, mCardAreDeletable? this : null);
			case HEADER:
				return HeaderViewHolder.create(parent);
			case EMAIL:
				return new TicketEmailViewHolder(mActivity, mAlertDialog, LayoutInflater.from(mActivity).inflate(R.layout.widget_purchase_flow_email_section, parent, false));
			default:
				throw new IllegalArgumentException("unrecognized viewtype");
		}
	}

	@Override
	public boolean onLongClick(int index) {
		if (mCardAreDeletable) {
			if (mActionMode == null) {
				mActionMode = mActivity.startActionMode(mActionModeCallback);
			}
			toggleSelected(index);
		}
		return false;
	}

	/**
	 * With rows email, header, create-new, cards header and one card, removing index 4 leaves the
	 * cards header last. It is then dropped too, and notifyItemRangeRemoved(3, 2) reports
	 * positions 3 and 4.
	 */
	public void removeItemAtIndex(int index) {
		if (getItemCount() >  index) {
			mItems.remove(index);

			// A cards header left as the last row means the last card is gone, so the header is
			// dropped too.
			if (mItems.get(mItems.size() - 1).getType() == PaymentMethodListItem.Type.HEADER) {
				mItems.remove(mItems.size() - 1);
				notifyItemRangeRemoved(mItems.size(), 2);
			} else {
				notifyItemRemoved(index);
			}
		}
	}

	/**
	 * Enables selection and deletion; the RecyclerView serves as the snackbar's anchor.
	 */
	public void setCardManagementEnabled(RecyclerView recyclerView) {
		mCardAreDeletable = true;
		mRecyclerView = recyclerView;
	}

	/**
	 * Includes the email section by default.
	 */
	public void setItems(ArrayList<PaymentMethod> paymentMethods) {
		setItems(paymentMethods, true);
	}

	public void setOnEditPaymentClickedListener(OnItemClickListener<PaymentMethod> onEditPaymentClickedListener) {
		mOnEditPaymentClickedListener = onEditPaymentClickedListener;
	}

	public void setOnPaymentMethodClickedListener(OnItemClickListener<PaymentMethod> onPaymentMethodClickedListener) {
		mOnPaymentMethodClickedListener = onPaymentMethodClickedListener;
	}

	@Override
	public void onItemClick(PaymentMethod paymentMethod, int position) {
		mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Select Card");
		if (mOnPaymentMethodClickedListener != null && mActionMode == null) {
			mOnPaymentMethodClickedListener.onItemClick(paymentMethod, position);
		}
	}

	/**
	 * Rebuilds all rows from scratch; an empty card list yields only the optional email row, the
	 * payment methods header and create-new, with no cards header.
	 */
	public void setItems(ArrayList<PaymentMethod> paymentMethods, boolean includeEmailSection) {
		mItems.clear();

		if (includeEmailSection) {
			PaymentMethodListItem email = new PaymentMethodListItem();
			email.setType(PaymentMethodListItem.Type.EMAIL);
			mItems.add(email);
		}

		PaymentMethodListItem paymentMethodHeader = new PaymentMethodListItem();
		paymentMethodHeader.setType(PaymentMethodListItem.Type.HEADER);
		paymentMethodHeader.setHeaderTitle(mActivity.getString(R.string.payment_methods));
		mItems.add(paymentMethodHeader);

		PaymentMethodListItem createNew = new PaymentMethodListItem();
		createNew.setType(PaymentMethodListItem.Type.CREATE_NEW);
		mItems.add(createNew);

		if (!paymentMethods.isEmpty()) {
			PaymentMethodListItem cardHeader = new PaymentMethodListItem();
			cardHeader.setType(PaymentMethodListItem.Type.HEADER);
			cardHeader.setHeaderTitle(mActivity.getString(R.string.your_cards));
			mItems.add(cardHeader);

			for (PaymentMethod paymentMethod : paymentMethods) {
				PaymentMethodListItem listItem = new PaymentMethodListItem();
				listItem.setType(PaymentMethodListItem.Type.PAYMENT_METHOD);
				listItem.setPaymentMethod(paymentMethod);
				mItems.add(listItem);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Runs on the delete handler thread and calls the database helper once per card, in list
	 * order.
	 */
	private class DeletePaymentMethodRunnable implements Runnable {

		private ArrayList<PaymentMethod> mMethodsToDelete;
		private Context mContext;

		public DeletePaymentMethodRunnable(Context context, ArrayList<PaymentMethod> methodsToDelete) {
			mMethodsToDelete = methodsToDelete;
			mContext = context;
		}

		@Override
		public void run() {
			for (PaymentMethod paymentMethod : mMethodsToDelete) {
				TicketingDatabaseHelper.getInstance(mContext).deletePaymentMethod(paymentMethod);
			}
		}
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			actionMode.getMenuInflater().inflate(R.menu.list_controls, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
			// Returns false because the menu is never changed after creation.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
			if (menuItem.getItemId() == R.id.lm_delete) {
				mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Remove Artist");
				deleteCards();
				return true;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			// Clearing the selection before rebinding makes indexIsSelected false for those rows,
			// so each previously selected row redraws without its highlight; the copy keeps the
			// positions to notify.
			mActionMode = null;

			ArrayList<Integer> backup = new ArrayList<>();
			backup.addAll(mSelectedItemIndexes);
			mSelectedItemIndexes.clear();

			for (int index : backup) {
				notifyItemChanged(index);
			}
		}
	};
}
