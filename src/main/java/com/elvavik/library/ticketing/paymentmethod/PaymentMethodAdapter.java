/*
 * Builds and displays a flat list of payment method rows and lets the user select and delete
 * cards. setItems fills mItems with an optional email section, a payment methods header and a
 * create-new row, then a your-cards header and one row per card when any exist. Each row's Type
 * ordinal is its view type, and onCreateViewHolder maps it back to a holder. When card management
 * is enabled, a long press starts an action mode that collects selected positions. Deleting
 * removes those rows at once, offers an undo snackbar, and deletes the cards from the database two
 * seconds later on a background handler thread.
 */
package com.elvavik.library.ticketing.paymentmethod;

import static com.elvavik.library.ticketing.paymentmethod.PaymentMethodListItem.Type.CREATE_NEW;
import static com.elvavik.library.ticketing.paymentmethod.PaymentMethodListItem.Type.EMAIL;
import static com.elvavik.library.ticketing.paymentmethod.PaymentMethodListItem.Type.HEADER;
import static com.elvavik.library.ticketing.paymentmethod.PaymentMethodListItem.Type.PAYMENT_METHOD;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.viewholder.CreateNewCardViewHolder;
import com.elvavik.library.ticketing.viewholder.PaymentMethodViewHolder;
import com.elvavik.library.ticketing.viewholder.TicketEmailViewHolder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

import com.elvavik.screen.settings.HeaderViewHolder;

import com.elvavik.library.core.interfaces.OnItemClickListener;
import unnamed.OnItemLongClickListener;

import unnamed.Log2;

public class PaymentMethodAdapter extends RecyclerView.Adapter implements CreateNewCardViewHolder.OnCreateNewCardClickListener,
																		  OnItemClickListener, OnItemLongClickListener
{
	/**
	 * Row count before any card is added when the email section is shown: email, header and
	 * create-new. addItem adds the your-cards header only when the list is no longer than this.
	 */
	private static final int SIZE_WITHOUT_PAYMENT_METHODS = 3;
	/**
	 * Set only by setCardManagementEnabled. It gates long-press selection, the selected highlight,
	 * and whether card holders get a long-click listener.
	 */
	private boolean mCardAreDeletable;

	/**
	 * Non-null while selection mode is active. onItemClick ignores card clicks during that time.
	 */
	private ActionMode mActionMode;
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback()
	{
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.list_controls, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			if (item.getItemId() == R.id.lm_delete)
			{
				mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Remove Artist");
				deleteCards();
				return true;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			mActionMode = null;
			// Copies the selected positions before clearing them, so each formerly selected row
			// can still be rebound without its highlight.
			ArrayList<Integer> indexesToClear = new ArrayList<>();
			indexesToClear.addAll(mSelectedItemIndexes);
			mSelectedItemIndexes.clear();
			for (int indexToNotifyOfChange : indexesToClear)
			{
				notifyItemChanged(indexToNotifyOfChange);
			}
		}
	};

	/**
	 * Replaced on every deleteCards call with a handler on a new thread. cancelDeleteCardsJob
	 * removes the pending job from the current handler.
	 */
	private Handler mHandler;
	private BaseActivity mActivity;
	private OnItemClickListener mOnPaymentMethodClickedListener;
	private AlertDialog mAlertDialog;
	private OnItemClickListener mOnEditPaymentClickedListener;
	private RecyclerView mRecyclerView;
	/**
	 * Row order here is the adapter position order, so every index in this class is a RecyclerView
	 * position.
	 */
	private ArrayList<PaymentMethodListItem> mItems = new ArrayList<>();
	/**
	 * Holds adapter positions, not items, so any change to mItems can make these positions refer
	 * to other rows.
	 */
	private ArrayList<Integer> mSelectedItemIndexes = new ArrayList<>();
	private DeletePaymentMethodRunnable mDeletePaymentMethodRunnable;
	private CreateNewCardViewHolder.OnCreateNewCardClickListener mCreateNewCardClickListener;

	public void setItems(ArrayList<PaymentMethod> paymentMethods)
	{
		setItems(paymentMethods, true);
	}

	@Override
	public void onItemClick(Object object, int position)
	{
		// Casts without checking, so a non-PaymentMethod object throws ClassCastException.
		onItemClick((PaymentMethod) object, position);
	}

	public void onItemClick(PaymentMethod paymentMethod, int position)
	{
		mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Select Card");
		if (mOnPaymentMethodClickedListener != null && mActionMode == null)
		{
			mOnPaymentMethodClickedListener.onItemClick(paymentMethod, position);
		}
	}

	/**
	 * Replaces every row. For example, two cards with the email section give six rows: email,
	 * header, create-new, your-cards header, card, card. paymentMethods must be non-null because
	 * isEmpty is called on it.
	 */
	public void setItems(ArrayList<PaymentMethod> paymentMethods, boolean showEmailSection)
	{
		mItems.clear();

		if (showEmailSection)
		{
			PaymentMethodListItem ticketEmailItem = new PaymentMethodListItem();
			ticketEmailItem.setType(EMAIL);
			mItems.add(ticketEmailItem);
		}

		PaymentMethodListItem paymentMethodsListItem = new PaymentMethodListItem();
		paymentMethodsListItem.setType(HEADER);
		paymentMethodsListItem.setHeaderTitle(mActivity.getString(R.string.payment_methods));
		mItems.add(paymentMethodsListItem);

		PaymentMethodListItem addNewItem = new PaymentMethodListItem();
		addNewItem.setType(CREATE_NEW);
		mItems.add(addNewItem);

		if (!paymentMethods.isEmpty())
		{
			PaymentMethodListItem yourCardsLabelItem = new PaymentMethodListItem();
			yourCardsLabelItem.setType(HEADER);
			yourCardsLabelItem.setHeaderTitle(mActivity.getString(R.string.your_cards));
			mItems.add(yourCardsLabelItem);

			for (PaymentMethod pm : paymentMethods)
			{
				PaymentMethodListItem paymentMethodItem = new PaymentMethodListItem();
				paymentMethodItem.setType(PAYMENT_METHOD);
				paymentMethodItem.setPaymentMethod(pm);
				mItems.add(paymentMethodItem);
			}
		}

		notifyDataSetChanged();
	}

	public PaymentMethodAdapter(BaseActivity activity, AlertDialog alertDialog,
			CreateNewCardViewHolder.OnCreateNewCardClickListener createNewCardClickListener)
	{
		super();
		mActivity = activity;
		mAlertDialog = alertDialog;
		mCreateNewCardClickListener = createNewCardClickListener;
	}

	private void cancelDeleteCardsJob()
	{
		if (mDeletePaymentMethodRunnable != null)
		{
			mHandler.removeCallbacks(mDeletePaymentMethodRunnable);
		}
	}

	private void deleteCards()
	{
		// Shallow snapshot of the rows, kept by the undo action and restored as is.
		final ArrayList<PaymentMethodListItem> previousListState = new ArrayList<>();
		previousListState.addAll(mItems);
		ArrayList<PaymentMethod> paymentMethodsToDelete = new ArrayList<>();
		ArrayList<PaymentMethodListItem> removedItems = new ArrayList<>();
		// Collects the selected items first, because removing rows one by one would shift the
		// positions that come later.
		for (int i = 0; i < mSelectedItemIndexes.size(); ++i)
		{
			int index = mSelectedItemIndexes.get(i);
			PaymentMethodListItem item = mItems.get(index);
			removedItems.add(item);
			if (item.getType() == PAYMENT_METHOD)
			{
				paymentMethodsToDelete.add(item.getPaymentMethod());
			}
		}
		// PaymentMethodListItem defines no equals, so removeAll matches rows by identity.
		mItems.removeAll(removedItems);
		// Notifies in descending order so earlier notifications do not shift the positions still
		// to be reported. For example, selections 4 and 6 are reported as 6, then 4.
		Collections.sort(mSelectedItemIndexes, Collections.reverseOrder());
		for (int index : mSelectedItemIndexes)
		{
			notifyItemRemoved(index);
		}

		HandlerThread handlerThread = new HandlerThread("delete_payment_methods");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());

		// Requires mRecyclerView, which only setCardManagementEnabled sets. The message is
		// pluralised by the number of selected rows.
		Snackbar.make(mRecyclerView,
				mActivity.getResources()
						.getQuantityString(R.plurals.delete_payment_method_count, mSelectedItemIndexes.size(), mSelectedItemIndexes.size()),
				Snackbar.LENGTH_SHORT)
				.setAction(R.string.undo, new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Log2.logVerbose("cancel untrack job");
						restoreList(previousListState);
						cancelDeleteCardsJob();
					}
				})
				.setActionTextColor(ContextCompat.getColor(mActivity, R.color.bit_teal))
				.show();
		// Posted with a two-second delay, which is the window in which undo can cancel the
		// database deletion.
		makeDeletePaymentsDatabaseRequest(paymentMethodsToDelete);

		// Clearing the selection before finishing means onDestroyActionMode finds no rows to
		// rebind.
		mSelectedItemIndexes.clear();
		mActionMode.finish();
	}

	private boolean indexIsSelected(int index)
	{
		return mCardAreDeletable && mSelectedItemIndexes.contains(index);
	}

	private void makeDeletePaymentsDatabaseRequest(ArrayList<PaymentMethod> paymentMethods)
	{
		mDeletePaymentMethodRunnable = new DeletePaymentMethodRunnable(mActivity, paymentMethods);
		mHandler.postDelayed(mDeletePaymentMethodRunnable, 2000);

	}

	private void restoreList(ArrayList<PaymentMethodListItem> items)
	{
		// Swaps in the snapshot list itself rather than copying it back into mItems.
		mItems = items;
		notifyDataSetChanged();
	}

	private void toggleSelected(int index)
	{
		if (mSelectedItemIndexes.contains(index))
		{
			// Boxing the value makes ArrayList remove the matching element rather than the element
			// at that position.
			mSelectedItemIndexes.remove(Integer.valueOf(index));
		}
		else
		{
			mSelectedItemIndexes.add(index);
		}

		// An empty selection ends the action mode. Otherwise the mode title shows how many rows
		// are selected.
		if (mSelectedItemIndexes.isEmpty())
		{
			mActionMode.finish();
		}
		else
		{
			mActionMode.setTitle(String.valueOf(mSelectedItemIndexes.size()));
		}
	}

	/**
	 * Returns the new card's position. For example, after setItems(empty, true) there are three
	 * rows, so the header and card are added at 3 and 4, and 4 is returned.
	 */
	public int addItem(PaymentMethod paymentMethod)
	{
		PaymentMethodListItem item = new PaymentMethodListItem();
		item.setType(PAYMENT_METHOD);
		item.setPaymentMethod(paymentMethod);
		if (mItems.size() > SIZE_WITHOUT_PAYMENT_METHODS)
		{
			mItems.add(item);
			notifyItemInserted(mItems.size() - 1);
		}
		else
		{
			PaymentMethodListItem yourCardsLabelItem = new PaymentMethodListItem();
			yourCardsLabelItem.setType(HEADER);
			yourCardsLabelItem.setHeaderTitle(mActivity.getString(R.string.your_cards));
			mItems.add(yourCardsLabelItem);
			mItems.add(item);
			notifyItemRangeInserted(mItems.size() - 2, 2);
		}

		return mItems.size() - 1;
	}

	public void changeItemAtIndex(PaymentMethod paymentMethod, int index)
	{
		// An index at or beyond the end is ignored. A negative index throws from remove.
		if (mItems.size() > index)
		{
			mItems.remove(index);
			PaymentMethodListItem item = new PaymentMethodListItem();
			item.setType(PAYMENT_METHOD);
			item.setPaymentMethod(paymentMethod);
			mItems.add(index, item);
			notifyItemChanged(index);
		}
	}

	@Override
	public int getItemCount()
	{
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The enum ordinal is used as the view type. getTypeFromOrdinal reverses it in
		// onCreateViewHolder.
		return mItems.get(position).getType().ordinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Email and create-new holders get no per-position binding.
		if (holder instanceof PaymentMethodViewHolder)
		{
			PaymentMethodViewHolder vh = (PaymentMethodViewHolder) holder;
			vh.buildView(mItems.get(position).getPaymentMethod(), indexIsSelected(position));
		}
		else if (holder instanceof HeaderViewHolder)
		{
			((HeaderViewHolder) holder).setTitle(mItems.get(position).getHeaderTitle());
		}
	}

	@Override
	public void onCreateNewCardClicked()
	{
		mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Add New Card");
		if (mCreateNewCardClickListener != null)
		{
			mCreateNewCardClickListener.onCreateNewCardClicked();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (PaymentMethodListItem.Type.getTypeFromOrdinal(viewType))
		{
			case EMAIL:
				return new TicketEmailViewHolder(mActivity, mAlertDialog, LayoutInflater.from(mActivity).inflate(R.layout
						.widget_purchase_flow_email_section, parent, false));
			case HEADER:
				return HeaderViewHolder.create(parent);
			case CREATE_NEW:
				// The create-new row is a TextView created in code rather than an inflated layout.
				return new CreateNewCardViewHolder(new TextView(mActivity), this);
			case PAYMENT_METHOD:
				return new PaymentMethodViewHolder(
						LayoutInflater.from(mActivity).inflate(R.layout.listitem_payment_method, parent, false), this,
						mCardAreDeletable ? this : null);
		}

		// Reached only if a Type constant has no case in the switch.
		throw new IllegalArgumentException("unrecognized viewtype");
	}

	@Override
	public boolean onLongClick(int position)
	{
		if (mCardAreDeletable)
		{
			if (mActionMode == null)
			{
				// Only the first long press starts the mode. Later presses just toggle selection.
				mActionMode = mActivity.startActionMode(mActionModeCallback);
			}

			toggleSelected(position);
		}

		return false;
	}

	public void removeItemAtIndex(int index)
	{
		if (mItems.size() > index)
		{
			mItems.remove(index);
			// After the removal, a header in the last row is the your-cards header left with no
			// cards, so it is removed too. For example, with rows email, header, create-new,
			// your-cards, card, removing 4 leaves the header at 3, and positions 3 and 4 are
			// reported removed.
			int headerIndex = mItems.size() - 1;
			if (headerIndex >= 0 && mItems.get(headerIndex).getType() == HEADER)
			{
				mItems.remove(headerIndex);
				notifyItemRangeRemoved(headerIndex, 2);
			}
			else
			{
				notifyItemRemoved(index);
			}
		}
	}

	/**
	 * The RecyclerView is kept as the anchor for the undo snackbar.
	 */
	public void setCardManagementEnabled(RecyclerView recyclerView)
	{
		mCardAreDeletable = true;
		mRecyclerView = recyclerView;
	}

	public void setOnEditPaymentClickedListener(OnItemClickListener onEditPaymentClickedListener)
	{
		mOnEditPaymentClickedListener = onEditPaymentClickedListener;
	}

	public void setOnPaymentMethodClickedListener(OnItemClickListener onPaymentMethodClickedListener)
	{
		mOnPaymentMethodClickedListener = onPaymentMethodClickedListener;
	}

	/**
	 * Runs on the handler thread and deletes each card in turn through the database helper
	 * singleton.
	 */
	private class DeletePaymentMethodRunnable implements Runnable
	{
		private ArrayList<PaymentMethod> mMethodsToDelete;
		private Context mContext;

		public DeletePaymentMethodRunnable(Context context, ArrayList<PaymentMethod> methodsToDelete)
		{
			mMethodsToDelete = methodsToDelete;
			mContext = context;
		}

		@Override
		public void run()
		{
			for (PaymentMethod methodToDelete : mMethodsToDelete)
			{
				TicketingDatabaseHelper.getInstance(mContext).deletePaymentMethod(methodToDelete);
			}
		}
	}
}
