/*
 * Shows a bottom sheet with a horizontal list of ticket cards. Tickets and sponsored vendor names
 * travel in the arguments bundle: setTickets writes it, and readArguments, called from onCreate or
 * from setTickets when arguments exist, reads it back and gives the adapter the tickets with a
 * price formatter built from the no-fee vendors in preferences and the sponsored vendors.
 * onCreateView sets a title with the ticket count, adds edge-aware spacing, and hands the layout
 * manager and adapter setup to ViewUtils.runOnView.
 */
package com.elvavik.library.core.screen.tickets;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.preference.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.elvavik.R;
import unnamed.ItemActionListener;
import unnamed.ListUtils;
import unnamed.SpacingItemDecoration;
import unnamed.TicketPriceFormatter;
import kotlin.Unit;
import unnamed.ViewUtils;

public class TicketsSheetFragment extends BottomSheetDialogFragment
{
	public static final String TAG = TicketsSheetFragment.class.getSimpleName();

	private static final String ARG_TICKETS = "tickets";
	private static final String ARG_SPONSORED_VENDORS = "sponsored_vendors";

	public RecyclerView recyclerView;
	public TicketsAdapter adapter = new TicketsAdapter();
	public ItemActionListener clickListener;
	/**
	 * Filled by readArguments; onCreateView uses its size for the title count.
	 */
	public List tickets;

	public TicketsSheetFragment()
	{
	}

	private int getLayoutResId()
	{
		return R.layout.fragment_sheet_tickets;
	}

	public static TicketsSheetFragment createEmpty()
	{
		return new TicketsSheetFragment();
	}

	public static TicketsSheetFragment newInstance(Event event, List sponsoredVendors, ItemActionListener carouselItem)
	{
		// A null ticket list from the event becomes an empty list, so the sheet still opens with a
		// count of 0.
		List vendors = event.getTickets() != null ? event.getTickets() : new ArrayList();
		TicketsSheetFragment fragment = createEmpty();
		fragment.setTickets(vendors, sponsoredVendors);
		fragment.setClickListener(carouselItem);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(getLayoutResId(), container, false);

		recyclerView = root.findViewById(R.id.recyclerView);

		TextView title = root.findViewById(R.id.tickets_title);
		// For three tickets this gives the label followed by " (3)", with digits in the default
		// locale.
		title.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.bit_tickets_label), tickets.size()));

		adapter.setItemClickListener(clickListener);

		// Converts 8dp to pixels, e.g. 16 px at density 2.0.
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		recyclerView.addItemDecoration(new SpacingItemDecoration()
		{
			@Override
			public void getItemOffsets(int position, Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				// The first item gets double left space and the last double right space, so at 16
				// px the outer edges get 32 px and a gap between two cards gets 16 + 16; a single
				// item gets double on both sides.
				if (position == 0)
				{
					outRect.left = spacing * 2;
				}
				else
				{
					outRect.left = spacing;
				}

				if (position == parent.getAdapter().getItemCount() - 1)
				{
					outRect.right = spacing * 2;
				}
				else
				{
					outRect.right = spacing;
				}

				outRect.top = outRect.bottom = spacing;
			}
		});

		ViewUtils.runOnView(root, this::setupRecycler);

		return root;
	}

	public final void readArguments()
	{
		Bundle args = requireArguments();
		tickets = args.getParcelableArrayList(ARG_TICKETS);
		ArrayList<String> sponsoredVendors = args.getStringArrayList(ARG_SPONSORED_VENDORS);
		// The formatter is rebuilt on every read; sponsoredVendors is null when none were stored.
		adapter.setTickets(tickets, new TicketPriceFormatter(AppPreferences.peekInstance().getNoFeeTicketVendors(), sponsoredVendors));
	}

	public final void setClickListener(ItemActionListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setTickets(List tickets, List sponsoredVendors)
	{
		// When arguments already exist they are updated in place and reread at once so the adapter
		// gets the new list; otherwise a new bundle is set and onCreate reads it later.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			bundle.putParcelableArrayList(ARG_TICKETS, ListUtils.toArrayList(tickets));
			if (sponsoredVendors != null)
			{
				bundle.putStringArrayList(ARG_SPONSORED_VENDORS, ListUtils.toArrayList(sponsoredVendors));
			}
			readArguments();
		}
		else
		{
			bundle = new Bundle();
			bundle.putParcelableArrayList(ARG_TICKETS, ListUtils.toArrayList(tickets));
			if (sponsoredVendors != null)
			{
				bundle.putStringArrayList(ARG_SPONSORED_VENDORS, ListUtils.toArrayList(sponsoredVendors));
			}
			setArguments(bundle);
		}
	}

	public final Unit setupRecycler()
	{
		// Horizontal, not reversed, to match the left and right offsets set by the decoration.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(adapter);
		// Returns Unit so the method reference fits the Kotlin function type runOnView expects.
		return Unit.INSTANCE;
	}

	public void showIn(FragmentManager manager, String tag, List tickets, List sponsoredVendors, ItemActionListener clickListener)
	{
		setTickets(tickets, sponsoredVendors);
		// The listener is assigned only after show returns. onCreateView hands whatever the field
		// holds at that point to the adapter.
		show(manager, tag);
		setClickListener(clickListener);
	}
}
