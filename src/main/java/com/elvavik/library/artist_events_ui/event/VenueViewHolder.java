/*
 * Binds the venue row of an event list in one of two ways. A streaming event shows the service
 * name or URL with no address and no tap action. Any other event shows the venue's name and
 * location and reports a tap to the listener. Companion.create inflates the row layout and wraps
 * it in a holder.
 */
package com.elvavik.library.artist_events_ui.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.venue.Venue;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.ViewUtils;

/**
 * The event's venue row: the venue's name and address, or for a streaming event the service that
 * streams it. A tap reports the venue.
 */
public final class VenueViewHolder extends RecyclerView.ViewHolder {
   public static final VenueViewHolder.Companion Companion = new VenueViewHolder.Companion(null);
   public final TextView nameText;
   public final TextView addressText;

   public VenueViewHolder(View itemView) {
      super(itemView);
      this.nameText = itemView.findViewById(R.id.eventVenueName);
      this.addressText = itemView.findViewById(R.id.eventVenueAddress);
   }

   public final void bind(final Venue venue, boolean isStreaming, String streamingUrl, String serviceName, String logoUrl, final EventAdapter.Listener listener) {
      if (isStreaming) {
         // Falls back to the URL when no service name is given. If both are null, the name view is
         // left empty.
         this.nameText.setText(serviceName != null ? serviceName : streamingUrl);
         ViewUtils.setTextOrHide(this.addressText, null);
         // Clears any listener left from an earlier venue bind, since RecyclerView reuses holders
         // across rows.
         this.itemView.setOnClickListener(null);
         return;
      }
      this.nameText.setText(venue != null ? venue.getName() : null);
      ViewUtils.setTextOrHide(this.addressText, venue != null ? venue.getLocation() : null);
      // Both nulls are checked at tap time. A missing venue or listener still leaves the row
      // clickable, but the tap reports nothing.
      this.itemView.setOnClickListener(view -> {
         if (listener != null && venue != null) {
            listener.onVenueClick(venue);
         }
      });
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Only forwards to the no-argument constructor. The marker is not read.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final VenueViewHolder create(ViewGroup parent) {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         // attachToRoot is false: the parent supplies layout params, and RecyclerView adds the
         // view itself.
         View view = inflater.inflate(R.layout.event_venue_item, parent, false);
         return new VenueViewHolder(view);
      }
   }
}
