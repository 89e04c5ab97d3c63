/*
 * Adapts a ticket list to RecyclerView rows, each a SquareTicketView inflated as the row root.
 * Holders are built with the item listeners wrapped so ticket callbacks become adapter positions,
 * and binding hands each ticket to the view together with the price formatter stored by
 * setTickets.
 */
package com.elvavik.library.core.screen.tickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.Ticket;

import java.util.List;

import unnamed.BaseItemAdapter;
import com.elvavik.R;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.TicketPriceFormatter;

public class TicketsAdapter extends BaseItemAdapter
{
	public TicketPriceFormatter priceFormatter;

	@Override
	public TicketViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener)
	{
		return TicketViewHolder.create(parent)
							   .setClickListener(itemClickListener)
							   .setLongClickListener(itemLongClickListener);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object item, int position)
	{
		// Items must be Ticket instances and holders must come from createItemViewHolder, or these
		// casts throw.
		bindTicketViewHolder((TicketViewHolder) holder, (Ticket) item, position);
	}

	public void bindTicketViewHolder(TicketViewHolder viewHolder, Ticket ticket, int position)
	{
		viewHolder.bind(priceFormatter, ticket);
	}

	public void setTickets(List tickets, TicketPriceFormatter priceFormatter)
	{
		// The formatter is stored before setItems so it is in place for any later bind.
		this.priceFormatter = priceFormatter;
		setItems(tickets, false, false);
	}

	public static class TicketViewHolder extends RecyclerView.ViewHolder
	{
		public SquareTicketView ticketView;

		public static TicketViewHolder create(ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View item = inflater.inflate(R.layout.item_card_ticket, parent, false);
			return new TicketViewHolder(item);
		}

		public TicketViewHolder(View itemView)
		{
			super(itemView);
			// The cast requires the root of item_card_ticket to be a SquareTicketView.
			ticketView = (SquareTicketView) itemView;
		}

		public TicketViewHolder bind(TicketPriceFormatter priceFormatter, Ticket ticket)
		{
			ticketView.bindTicket(priceFormatter, ticket);
			return this;
		}

		public TicketViewHolder setClickListener(OnItemClickListener clickListener)
		{
			// The position is read at click time, so it follows moves; RecyclerView returns
			// NO_POSITION, which is -1, for a row removed but not yet laid out.
			ticketView.setOnTicketViewClickListener(ticket -> {
				if (clickListener != null)
					clickListener.onClick(getAdapterPosition());
			});

			return this;
		}

		public TicketViewHolder setLongClickListener(OnItemLongClickListener longClickListener)
		{
			// A null listener returns false, leaving the long click unconsumed.
			ticketView.setOnTicketViewLongClickListener(ticket -> {
				if (longClickListener != null)
				{
					return longClickListener.onLongClick(getAdapterPosition());
				}
				return false;
			});
			return this;
		}
	}
}
