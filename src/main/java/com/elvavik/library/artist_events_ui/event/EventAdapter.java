/*
 * Backs a vertical RecyclerView of event detail rows, where each ArtistEventItem carries an int
 * type that picks a view holder in onCreateViewHolder and supplies the fields bound in
 * onBindViewHolder. Lists enter through submitList, where an AsyncListDiffer compares them with
 * the current list and pushes the changes to the adapter; the adapter starts with a single
 * placeholder item. User actions on the rows go back through the one Listener field, which holders
 * receive either when created or on each bind, while the share row uses a separate share target
 * listener. Rating and RSVP changes from the review row travel back through the adapter itself, so
 * they reach whatever listener is set at the moment they fire.
 */
package com.elvavik.library.artist_events_ui.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.DateRanged;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.venue.Venue;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.sharing.ShareTargetAdapter;
import com.elvavik.library.core.view.FriendAttendeesView;
import com.elvavik.library.core.view.NotifyMeView;
import com.elvavik.library.core.view.UserPostView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AppUtils;
import unnamed.ArtistListAdapter;
import unnamed.DateFormatter;
import unnamed.DateRangeFormatter;
import unnamed.Dimens;
import unnamed.Drawables;
import unnamed.EmptyViewHolder;
import unnamed.ErrorReporter;
import unnamed.Icons;
import unnamed.Ids;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.InflatedViewHolder;
import unnamed.Layouts;
import unnamed.LinkOpener;
import unnamed.Log2;
import unnamed.MerchOfficialViewHolder;
import unnamed.PlaceholderViewHolder;
import unnamed.SectionHeaderViewHolder;
import unnamed.Strings;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.UrlPair;
import unnamed.ValueListener;
import unnamed.ViewUtils;

/**
 * Keeps no list of its own beyond the differ: item count, view types and bound data all come from
 * the differ's current list, so every read reflects the last committed list, not one still being
 * diffed.
 */
public final class EventAdapter extends unnamed.WrappableAdapter {
   public static final int MAX_ITEMS = 8;
   public static final String TAG;
   public static final EventAdapter.Companion Companion = new EventAdapter.Companion(null);
   /**
    * Controls how the differ pairs old and new rows. Identity is the item type alone and content
    * is full equality, so an old list [SectionTitle "A"] and a new list [SectionTitle "B"] count
    * as the same item with changed contents, giving a change update at that position rather than a
    * remove plus an insert.
    */
   public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
         // Intrinsics.areEqual is a null-aware equals, so rows only count as unchanged when the
         // item class's equals says they are.
         return this.isSameItem((ArtistEventItem)oldItem, (ArtistEventItem)newItem);
      }

      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
         // Two rows that share a type, such as two section titles in one list, both look like the
         // same item to the differ, so the diff algorithm pairs them by order rather than by any
         // id.
         return this.hasSameType((ArtistEventItem)oldItem, (ArtistEventItem)newItem);
      }

      public boolean hasSameType(ArtistEventItem oldItem, ArtistEventItem newItem) {
         return oldItem.getType() == newItem.getType();
      }

      public boolean isSameItem(ArtistEventItem oldItem, ArtistEventItem newItem) {
         return Intrinsics.areEqual(oldItem, newItem);
      }
   };
   /**
    * Diffs each submitted list against the current one off the main thread and sends the resulting
    * inserts, removes, moves and changes to this adapter through AdapterListUpdateCallback, so
    * callers never call notify methods themselves.
    */
   public final AsyncListDiffer differ = new AsyncListDiffer(new AdapterListUpdateCallback(this), (new AsyncDifferConfig.Builder(DIFF_CALLBACK)).build());
   /**
    * Read when each holder is created or bound, and by the review dispatchers when a value
    * arrives; null is allowed, and each path that calls it checks for null first.
    */
   public EventAdapter.Listener listener;
   /**
    * Handed to a share holder only when that holder is created, so it has to be set before the
    * share row is first laid out if it is to reach that row.
    */
   public ShareTargetAdapter.TargetListener shareListener;

   static {
      // Used as the log tag by the nested holders through access$getTAG$cp.
      TAG = EventAdapter.class.getSimpleName();
   }

   /**
    * Seeds a one-item list holding the placeholder so the screen has a row before real data
    * arrives; the null callback means nothing runs when that first list commits.
    */
   public EventAdapter() {
      this.submitList(CollectionsKt.listOf(ArtistEventItem.Placeholder.INSTANCE), null);
   }

   /**
    * Returns the differ's committed list; after a submitList the old list stays here until the
    * background diff finishes and is applied.
    */
   private final List getItems() {
      return this.differ.getCurrentList();
   }

   /**
    * Static bridge used by the review holder's rating lambda. It reads the adapter's listener at
    * call time, so a listener set after the holder was created still receives the rating.
    */
   public static void access$dispatchRating(EventAdapter adapter, float rating) {
      EventAdapter.Listener listener = adapter.listener;
      if (listener != null) {
         listener.onReviewRatingChanged(rating);
      }

   }

   /**
    * Forwards an RSVP status from the review holder with false as the second argument and drops
    * the boolean that onRsvpChanged returns. Tapping write review, for example, sends status 4,
    * which arrives here and becomes onRsvpChanged(4, false).
    */
   public static void access$dispatchRsvp(EventAdapter adapter, int status) {
      EventAdapter.Listener listener = adapter.listener;
      if (listener != null) {
         listener.onRsvpChanged(status, false);
      }

   }

   /**
    * Lets the nested holder classes read TAG for their log lines.
    */
   public static final String access$getTAG$cp() {
      return TAG;
   }

   @Override
   public int getItemCount() {
      // Zero only after an empty list is submitted, because construction seeds one placeholder.
      return this.getItems().size();
   }

   @Override
   public int getItemViewType(int position) {
      // The item's own type number is used as the view type, so it must be one of the values that
      // onCreateViewHolder maps to a holder.
      return this.getItem(position).getType();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Maps each view type number to a holder factory. Types 14, 15 and 17, and any number not
      // listed, fall to the default branch and return null, so items must carry only the listed
      // types.
      RecyclerView.ViewHolder holder;
      switch(viewType) {
      case 0:
         // The notify row holder copies the adapter's listener once, here; calling setListener on
         // the adapter later does not reach holders that already exist.
         holder = EventAdapter.NotifyMeViewHolder.Companion.create(parent).setListener(this.listener);
         break;
      case 1:
         holder = EventAdapter.ActionButtonViewHolder.Companion.create(parent);
         break;
      case 2:
         holder = EventAdapter.FriendsViewHolder.Companion.create(parent);
         break;
      case 3:
         holder = EventAdapter.LineupViewHolder.Companion.create(parent);
         break;
      case 4:
         holder = EventAdapter.DescriptionViewHolder.Companion.create(parent);
         break;
      case 5:
         holder = VenueViewHolder.Companion.create(parent);
         break;
      case 6:
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         // The placeholder row is inflated inline without attaching to the parent, because
         // RecyclerView attaches item views itself.
         holder = new PlaceholderViewHolder(inflater.inflate(Layouts.placeholderItem, parent, false));
         break;
      case 7:
         // As with the notify row, the share target listener is captured only at creation time.
         holder = EventAdapter.ShareViewHolder.Companion.create(parent).setListener(this.shareListener);
         break;
      case 8:
         holder = EventAdapter.DateViewHolder.Companion.create(parent);
         break;
      case 9:
         holder = SectionHeaderViewHolder.create(parent);
         break;
      case 10:
         holder = EventAdapter.ButtonViewHolder.Companion.create(parent);
         break;
      case 11:
         holder = EventAdapter.TextRowViewHolder.Companion.create(parent);
         break;
      case 12:
         holder = EventAdapter.InfoViewHolder.Companion.create(parent);
         break;
      case 13:
         holder = InflatedViewHolder.create(parent);
         break;
      case 14:
      case 15:
      case 17:
      default:
         holder = null;
         break;
      case 16:
         holder = EventAdapter.UserPostViewHolder.Companion.create(parent);
         break;
      case 18:
         // The review holder gets two lambdas that route back through the adapter rather than
         // receiving the listener itself, so rating and RSVP changes always reach the current
         // listener.
         holder = EventAdapter.ReviewViewHolder.Companion.create(parent)
               .setRsvpListener(value -> EventAdapter.access$dispatchRsvp(EventAdapter.this, (Integer)value))
               .setRatingListener(value -> EventAdapter.access$dispatchRating(EventAdapter.this, (Float)value));
         break;
      case 19:
         holder = EventAdapter.RideViewHolder.Companion.create(parent);
         break;
      case 20:
         holder = EventAdapter.AccommodationViewHolder.Companion.create(parent);
         break;
      case 21:
         holder = InflatedViewHolder.createWithVariant(parent, true);
         break;
      case 22:
         holder = EventAdapter.FestivalViewHolder.Companion.create(parent);
         break;
      case 23:
         holder = EmptyViewHolder.create(parent);
         break;
      case 24:
         holder = EventAdapter.TourTrailerViewHolder.Companion.create(parent);
         break;
      case 25:
         holder = EventAdapter.StreamingViewHolder.Companion.create(parent);
         break;
      case 26:
         holder = MerchOfficialViewHolder.COMPANION.create(parent);
      }

      return holder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // View types without a binding here fail on bind.
      if (holder instanceof EventAdapter.NotifyMeViewHolder) {
         // The item at this position is passed to the reporter before the throw, so the report
         // shows which row reached a holder type that has no binding.
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.ActionButtonViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.FestivalViewHolder) {
         // Each branch below casts the item to the class that matches the holder, so a view type
         // and its item class must always correspond; a mismatch surfaces here as a
         // ClassCastException.
         ArtistEventItem.FestivalBanner festivalItem = (ArtistEventItem.FestivalBanner)this.getItem(position);
         ((EventAdapter.FestivalViewHolder)holder).bind(festivalItem.getFestival(), this.listener);
      } else if (holder instanceof EventAdapter.FriendsViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.TextRowViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.StreamingViewHolder) {
         // Only the service name, logo address and streaming address are passed; the holder
         // chooses which of them to show.
         ArtistEventItem.StreamingOn streamingItem = (ArtistEventItem.StreamingOn)this.getItem(position);
         ((EventAdapter.StreamingViewHolder)holder).bind(streamingItem.getStreamingServiceName(), streamingItem.getStreamingServiceLogoUrl(), streamingItem.getStreamingUrl());
      } else if (holder instanceof EventAdapter.TourTrailerViewHolder) {
         // The trailer holder receives the current listener on each bind, so a listener change
         // takes effect for rows bound after it.
         ArtistEventItem.TourTrailer trailerItem = (ArtistEventItem.TourTrailer)this.getItem(position);
         ((EventAdapter.TourTrailerViewHolder)holder).bind(trailerItem.getTourTrailerMediaId(), trailerItem.getArtistId(), trailerItem.getArtistName(), this.listener);
      } else if (holder instanceof EventAdapter.LineupViewHolder) {
         ArtistEventItem.EventLineup lineupItem = (ArtistEventItem.EventLineup)this.getItem(position);
         ((EventAdapter.LineupViewHolder)holder).bind(lineupItem.getLineup(), this.listener);
      } else if (holder instanceof MerchOfficialViewHolder) {
         ArtistEventItem.EventMerchAds merchItem = (ArtistEventItem.EventMerchAds)this.getItem(position);
         ((MerchOfficialViewHolder)holder).bind(merchItem.getMerch(), merchItem.getArtistName());
      } else if (holder instanceof EventAdapter.DescriptionViewHolder) {
         ArtistEventItem.Description descriptionItem = (ArtistEventItem.Description)this.getItem(position);
         ((EventAdapter.DescriptionViewHolder)holder).bind(descriptionItem.getDescription(), this.listener);
      } else if (holder instanceof EventAdapter.DateViewHolder) {
         // The streaming flag decides whether the date is shown in the device's zone or in the
         // event's own zone; see DateViewHolder.bind.
         ArtistEventItem.Datetime dateItem = (ArtistEventItem.Datetime)this.getItem(position);
         ((EventAdapter.DateViewHolder)holder).bind(dateItem.getEventId(), dateItem.getDateRange(), dateItem.isStreamingEvent(), this.listener);
      } else if (holder instanceof VenueViewHolder) {
         ArtistEventItem.EventVenue venueItem = (ArtistEventItem.EventVenue)this.getItem(position);
         ((VenueViewHolder)holder).bind(venueItem.getVenue(), venueItem.isStreamingEvent(), venueItem.getStreamingUrl(), venueItem.getStreamingServiceName(), venueItem.getStreamingServiceLogoUrl(), this.listener);
      } else if (holder instanceof EventAdapter.RideViewHolder) {
         // The city value is taken from the item and handed on unchanged to the click callback.
         ArtistEventItem.Rides ridesItem = (ArtistEventItem.Rides)this.getItem(position);
         ((EventAdapter.RideViewHolder)holder).bind(ridesItem.getEvent(), ridesItem.getKayakCity(), this.listener);
      } else if (holder instanceof EventAdapter.AccommodationViewHolder) {
         // A null venue from this item makes the holder skip all of its work.
         ArtistEventItem.Accommodations accommodationsItem = (ArtistEventItem.Accommodations)this.getItem(position);
         Venue venue = accommodationsItem.getVenue();
         UrlPair urls = accommodationsItem.getUrls();
         ((EventAdapter.AccommodationViewHolder)holder).bind(venue, urls, this.listener);
      } else if (holder instanceof EventAdapter.ShareViewHolder) {
         ((EventAdapter.ShareViewHolder)holder).bind();
      } else if (holder instanceof EventAdapter.InfoViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.UserPostViewHolder) {
         ((EventAdapter.UserPostViewHolder)holder).bind(this.listener);
      } else if (holder instanceof SectionHeaderViewHolder) {
         // Section titles need no listener; only the text is set.
         ArtistEventItem.SectionTitle titleItem = (ArtistEventItem.SectionTitle)this.getItem(position);
         ((SectionHeaderViewHolder)holder).setTitle(titleItem.getTitle());
      } else if (holder instanceof EventAdapter.ReviewViewHolder) {
         // The optional itself may be null, which hides the review content, while an empty
         // optional means no review exists and the RSVP status decides what to show.
         ArtistEventItem.EventRating ratingItem = (ArtistEventItem.EventRating)this.getItem(position);
         ((EventAdapter.ReviewViewHolder)holder).bind(ratingItem.getRsvpStatus(), ratingItem.getReviewOptional());
      } else if (holder instanceof EmptyViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      } else if (holder instanceof EventAdapter.ButtonViewHolder) {
         ErrorReporter.report("Unreachable code.", this.getItem(position));
         throw null;
      }
   }

   /**
    * Casts without checking, and a position outside the current list throws from List.get.
    */
   public final ArtistEventItem getItem(int position) {
      return (ArtistEventItem)this.getItems().get(position);
   }

   /**
    * Affects only holders created or bound after the call; see onCreateViewHolder for the holders
    * that capture the listener once.
    */
   public final void setListener(EventAdapter.Listener listener) {
      this.listener = listener;
   }

   /**
    * Only share holders created after this call receive the new listener.
    */
   public final void setShareListener(ShareTargetAdapter.TargetListener listener) {
      this.shareListener = listener;
   }

   /**
    * Passes straight to the differ. The callback, when not null, runs once the new list is
    * committed and its updates have been dispatched.
    */
   public final void submitList(List list, Runnable commitCallback) {
      this.differ.submitList(list, commitCallback);
   }

   /**
    * Row for lodging near the venue: a title built from the venue name and location, an image
    * loaded from the URL pair, and a tap on the image that forwards the URL pair.
    */
   public static final class AccommodationViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.AccommodationViewHolder.Companion Companion = new EventAdapter.AccommodationViewHolder.Companion(null);
      public final TextView nameText;
      public final ImageView imageView;
      public final ProgressBar progressBar;

      public AccommodationViewHolder(View itemView) {
         super(itemView);
         // Each findViewById result is cast directly, so the layout must contain these ids with
         // these view classes.
         View view = itemView.findViewById(Ids.accommodationName);
         this.nameText = (TextView)view;
         view = itemView.findViewById(Ids.accommodationImage);
         this.imageView = (ImageView)view;
         view = itemView.findViewById(Ids.accommodationProgress);
         this.progressBar = (ProgressBar)view;
      }

      /**
       * Gives the image load listener access to the progress bar.
       */
      public static final ProgressBar access$getProgressBar$p(EventAdapter.AccommodationViewHolder holder) {
         return holder.progressBar;
      }

      /**
       * Called from the image click lambda; forwards the whole URL pair, not a single URL.
       */
      public static void onUrlClick(EventAdapter.Listener listener, UrlPair urls, View view) {
         if (listener != null) {
            listener.onAccommodationClick(urls);
         }

      }

      /**
       * A null venue returns without touching any view, so a recycled holder keeps the title,
       * image and click handler of the row it showed before.
       */
      public final void bind(Venue venue, final UrlPair urls, final EventAdapter.Listener listener) {
         if (venue != null) {
            String title = this.itemView.getResources().getString(Strings.accommodationTitle, venue.getName(), venue.getLocation());
            this.nameText.setText(title);
            // The spinner is made visible on every bind and hidden only once the image has loaded.
            this.progressBar.setVisibility(View.VISIBLE);
            // The click lambda captures this bind's URL pair and replaces the handler from any
            // earlier bind.
            this.imageView.setOnClickListener(view -> onUrlClick(listener, urls, view));
            Context context = this.imageView.getContext();
            // The pair's image URL is converted to a string for the loader; on success the load
            // listener hides the spinner.
            ImageLoader.with(context).load(urls.getImageUrl().toString()).addListener(new ImageLoadListener() {
               @Override
               public void onFailed(String sourceUrl, ImageView destination, Exception e) {
                  // The progress bar stays visible when loading fails.
               }

               @Override
               public void onLoaded(String sourceUrl, ImageView destination) {
                  EventAdapter.AccommodationViewHolder.access$getProgressBar$p(EventAdapter.AccommodationViewHolder.this).setVisibility(View.GONE);
               }
            }).into(this.imageView);
         }

      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         /**
          * Inflated with attachToRoot false because RecyclerView adds item views to the parent
          * itself; each holder factory below follows the same pattern with its own layout.
          */
         public final EventAdapter.AccommodationViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.accommodationItem, parent, false);
            return new EventAdapter.AccommodationViewHolder(view);
         }
      }
   }

   /**
    * Holder whose bind path ends in the unreachable report, so it is created but never filled in;
    * the constructor only finds the button and its card.
    */
   public static final class ActionButtonViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.ActionButtonViewHolder.Companion Companion = new EventAdapter.ActionButtonViewHolder.Companion(null);
      public final Button actionButton;

      public ActionButtonViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.actionButton);
         this.actionButton = (Button)view;
         view = itemView.findViewById(Ids.actionCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.ActionButtonViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.actionButtonItem, parent, false);
            return new EventAdapter.ActionButtonViewHolder(view);
         }
      }
   }

   /**
    * Holds the try again button from its layout; as with the action button holder, binding it goes
    * to the unreachable report.
    */
   public static final class ButtonViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.ButtonViewHolder.Companion Companion = new EventAdapter.ButtonViewHolder.Companion(null);
      public final Button button;

      public ButtonViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.tryAgainButton);
         this.button = (Button)view;
         view = itemView.findViewById(Ids.tryAgainCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.ButtonViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.tryAgainItem, parent, false);
            return new EventAdapter.ButtonViewHolder(view);
         }
      }
   }

   /**
    * Empty holder for static access; the adapter has no factory methods of its own.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Row showing an event's date range as the title and a formatted time below it, with a calendar
    * icon that reports the event id when tapped.
    */
   public static final class DateViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.DateViewHolder.Companion Companion = new EventAdapter.DateViewHolder.Companion(null);
      public final TextView titleText;
      public final TextView dateText;
      public final ImageView calendarIcon;

      public DateViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.dateTitle);
         this.titleText = (TextView)view;
         view = itemView.findViewById(Ids.dateTime);
         this.dateText = (TextView)view;
         view = itemView.findViewById(Ids.calendarIcon);
         this.calendarIcon = (ImageView)view;
         view = itemView.findViewById(Ids.dateCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static void onDateClick(EventAdapter.Listener listener, int eventId, View view) {
         if (listener != null) {
            listener.onDateClick(eventId);
         }

      }

      public final void bind(final int eventId, DateRanged range, boolean isOnline, final EventAdapter.Listener listener) {
         TimeZone timeZone;
         // Online events are shown in the device's zone; other events use the zone that
         // getTimeZoneOrDefault derives from the range's own time zone value.
         if (isOnline) {
            timeZone = TimeZone.getDefault();
         } else {
            timeZone = DateRangeFormatter.getTimeZoneOrDefault(range.getTimezone());
         }

         Locale locale = Locale.getDefault();
         String formattedRange = DateFormatter.formatRangeDefault(range, false, false, true, false, false, true, timeZone, locale, null, 544, null);
         TextView titleView = this.titleText;
         String title;
         // A null formatted range becomes an empty title, so the view never shows stale text from
         // a recycled row.
         if (formattedRange == null) {
            title = "";
         } else {
            title = formattedRange;
         }

         titleView.setText(title);
         String pattern = DateRangeFormatter.INSTANCE.getTimeFormatPattern();
         // The time uses the shared pattern with an English locale, while the title above uses the
         // device locale, so only the title follows the device language.
         String time = DateFormatter.formatForRule(range, pattern, null, null, false, timeZone, Locale.ENGLISH);
         ViewUtils.setTextOrHide(this.dateText, time);
         // The lambda captures this bind's event id and replaces the handler from any earlier
         // bind.
         this.calendarIcon.setOnClickListener(view -> onDateClick(listener, eventId, view));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.DateViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.dateItem, parent, false);
            return new EventAdapter.DateViewHolder(view);
         }
      }
   }

   /**
    * Row with linked description text and a read more arrow that appears only when the text needs
    * more lines than the view allows.
    */
   public static final class DescriptionViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.DescriptionViewHolder.Companion Companion = new EventAdapter.DescriptionViewHolder.Companion(null);
      public final ImageView readMoreView;
      public final TextView descriptionText;

      public DescriptionViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.descriptionShowMore);
         this.readMoreView = (ImageView)view;
         view = itemView.findViewById(Ids.descriptionText);
         this.descriptionText = (TextView)view;
         view = itemView.findViewById(Ids.descriptionCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      /**
       * Called from the runnable posted in bind. If, say, the text lays out to 6 lines against a
       * maximum of 4, the arrow is shown and wired to onReadMoreClick; nothing here hides the
       * arrow again for shorter text.
       */
      public static void showReadMoreIfNeeded(EventAdapter.DescriptionViewHolder holder, EventAdapter.Listener listener) {
         int lineCount = holder.descriptionText.getLineCount();
         if (lineCount > holder.descriptionText.getMaxLines()) {
            Log2.logWarning(EventAdapter.access$getTAG$cp(), "line count: " + lineCount);
            holder.readMoreView.setVisibility(View.VISIBLE);
            holder.readMoreView.setOnClickListener(view -> onReadMoreClick(listener, view));
         }

      }

      public static void onReadMoreClick(EventAdapter.Listener listener, View view) {
         if (listener != null) {
            listener.onReadMoreClick();
         }

      }

      public final void bind(String text, EventAdapter.Listener listener) {
         // Text must be set before Linkify, because addLinks scans the text already in the view
         // and adds spans to it; setting the text afterwards would drop the links.
         this.descriptionText.setText(text);
         // Without a movement method, the link spans added below would not respond to taps.
         this.descriptionText.setMovementMethod(LinkOpener.movementMethod());
         // Web addresses and email addresses become links and phone numbers do not.
         Linkify.addLinks(this.descriptionText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
         // Line count is only known after layout.
         this.descriptionText.post(() -> showReadMoreIfNeeded(this, listener));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.DescriptionViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.descriptionItem, parent, false);
            return new EventAdapter.DescriptionViewHolder(view);
         }
      }
   }

   /**
    * Row with a festival banner image and a button that forwards the festival stub.
    */
   public static final class FestivalViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.FestivalViewHolder.Companion Companion = new EventAdapter.FestivalViewHolder.Companion(null);
      public final Button button;
      public final ImageView bannerImage;

      public FestivalViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.festivalButton);
         this.button = (Button)view;
         view = itemView.findViewById(Ids.festivalBanner);
         this.bannerImage = (ImageView)view;
         view = itemView.findViewById(Ids.festivalCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      /**
       * Sets the placeholder and error images on a banner request; the Unit.INSTANCE it returns is
       * ignored by bind.
       */
      public static Unit configureBanner(ImageLoader2.RequestBuilder request) {
         request.setPlaceholderResId(Drawables.bannerPlaceholder);
         request.setErrorResId(Icons.bannerError);
         return Unit.INSTANCE;
      }

      public static void onFestivalClick(EventAdapter.Listener listener, FestivalStub festivalStub, View view) {
         if (listener != null) {
            listener.onFestivalClick(festivalStub);
         }

      }

      public final void bind(FestivalStub festivalStub, EventAdapter.Listener listener) {
         // The banner loads on each bind from the stub's banner URL, and configureBanner runs
         // before into so the placeholder and error images apply to this request.
         ImageLoader2.RequestBuilder request = ImageLoader.with(this.bannerImage.getContext()).load(festivalStub.getBannerImageUrl());
         configureBanner(request);
         request.into(this.bannerImage);
         // The click captures this stub, so the button always reports the festival currently
         // bound.
         this.button.setOnClickListener(view -> onFestivalClick(listener, festivalStub, view));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.FestivalViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.festivalItem, parent, false);
            return new EventAdapter.FestivalViewHolder(view);
         }
      }
   }

   /**
    * Friend attendees row; it is built here but has no binding, so onBindViewHolder reports it.
    */
   public static final class FriendsViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.FriendsViewHolder.Companion Companion = new EventAdapter.FriendsViewHolder.Companion(null);
      public final FriendAttendeesView attendeesView;

      public FriendsViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.friendAttendees);
         this.attendeesView = (FriendAttendeesView)view;
         view = itemView.findViewById(Ids.friendsCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.FriendsViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.friendsItem, parent, false);
            return new EventAdapter.FriendsViewHolder(view);
         }
      }
   }

   /**
    * Holds a title plus left and right views; binding it ends in the unreachable report.
    */
   public static final class InfoViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.InfoViewHolder.Companion Companion = new EventAdapter.InfoViewHolder.Companion(null);
      public final TextView titleText;
      public final View leftView;
      public final View rightView;

      public InfoViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.infoTitle);
         this.titleText = (TextView)view;
         view = itemView.findViewById(Ids.infoLeft);
         this.leftView = view;
         view = itemView.findViewById(Ids.infoRight);
         this.rightView = view;
         view = itemView.findViewById(Ids.infoCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.InfoViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.infoItem, parent, false);
            return new EventAdapter.InfoViewHolder(view);
         }
      }
   }

   /**
    * Horizontal strip of lineup artists nested inside the vertical event list.
    */
   public static final class LineupViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.LineupViewHolder.Companion Companion = new EventAdapter.LineupViewHolder.Companion(null);
      public final RecyclerView artistsRecycler;
      public final LinearLayoutManager layoutManager;

      /**
       * Nested scrolling is off so that the outer vertical list keeps vertical drags. The snap
       * helper settles the row on an item.
       */
      public LineupViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.lineupRecycler);
         this.artistsRecycler = (RecyclerView)view;
         this.layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
         this.artistsRecycler.setLayoutManager(this.layoutManager);
         this.artistsRecycler.setNestedScrollingEnabled(false);
         new LinearSnapHelper().attachToRecyclerView(this.artistsRecycler);
         view = itemView.findViewById(Ids.lineupCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      /**
       * Forwarded from the inner artist adapter's click callback.
       */
      public static void onArtistClick(EventAdapter.Listener listener, ArtistStub artist) {
         if (listener != null) {
            listener.onArtistClick(artist);
         }

      }

      /**
       * Each bind builds a fresh ArtistListAdapter for the given lineup instead of updating the
       * previous one, so no artist data carries over between rows.
       */
      public final void bind(List lineup, EventAdapter.Listener listener) {
         // Repeats the constructor's setting on each bind.
         this.artistsRecycler.setNestedScrollingEnabled(false);
         ArtistListAdapter artistAdapter = new ArtistListAdapter();
         artistAdapter.setArtists(lineup);
         artistAdapter.setOnArtistClick(artist -> onArtistClick(listener, artist));
         // Passing true to swapAdapter removes and recycles the old adapter's views instead of
         // reusing them, since the new adapter's items are unrelated to the old ones.
         this.artistsRecycler.swapAdapter(artistAdapter, true);
         // Resets the strip to its first artist, so a recycled row does not keep the scroll offset
         // of the lineup it showed before.
         this.layoutManager.scrollToPositionWithOffset(0, 0);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.LineupViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.lineupItem, parent, false);
            return new EventAdapter.LineupViewHolder(view);
         }
      }
   }

   /**
    * Notify row holder: it finds its container, notify view and rows and keeps a listener, but
    * onBindViewHolder reports it instead of filling it in.
    */
   public static final class NotifyMeViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.NotifyMeViewHolder.Companion Companion = new EventAdapter.NotifyMeViewHolder.Companion(null);
      /**
       * Set once from the adapter at creation, through setListener.
       */
      public EventAdapter.Listener listener;
      public final ViewGroup container;
      public final NotifyMeView notifyView;
      public final View firstRow;
      public final View secondRow;
      public final View thirdRow;

      public NotifyMeViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.notifyMeContainer);
         this.container = (ViewGroup)view;
         view = itemView.findViewById(Ids.notifyMe);
         this.notifyView = (NotifyMeView)view;
         view = itemView.findViewById(Ids.notifyFirstRow);
         this.firstRow = view;
         view = itemView.findViewById(Ids.notifyFirstDivider);
         this.secondRow = view;
         view = itemView.findViewById(Ids.notifySecondRow);
         this.thirdRow = view;
         view = itemView.findViewById(Ids.notifyMeCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      /**
       * Returns the holder so the call can chain onto create.
       */
      public final EventAdapter.NotifyMeViewHolder setListener(EventAdapter.Listener listener) {
         this.listener = listener;
         return this;
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.NotifyMeViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.notifyMeItem, parent, false);
            return new EventAdapter.NotifyMeViewHolder(view);
         }
      }
   }

   /**
    * Callbacks for user actions on the event rows; the adapter and its holders check for a null
    * listener before calling any of them.
    */
   public interface Listener {
      void onAccommodationClick(UrlPair urls);

      void onArtistClick(ArtistStub artist);

      void onDateClick(int eventId);

      void onFestivalClick(FestivalStub festival);

      void onPostClick();

      void onReadMoreClick();

      void onReviewRatingChanged(float rating);

      /**
       * The adapter passes false as the flag and ignores the returned boolean.
       */
      boolean onRsvpChanged(int status, boolean flag);

      /**
       * The int is the city value from the rides item, passed through unchanged.
       */
      void onRideClick(Event event, int city);

      void onTextClick(String text);

      void onTourTrailerClick(int mediaId, int artistId);

      void onVenueClick(Venue venue);
   }

   /**
    * Review card with two sections that are never both shown: a prompt with a rating bar and write
    * button when the user can review, and the user's existing review with date, stars, message and
    * an optional image.
    */
   public static final class ReviewViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.ReviewViewHolder.Companion Companion = new EventAdapter.ReviewViewHolder.Companion(null);
      /**
       * Receives RSVP status values; the adapter routes them to Listener.onRsvpChanged.
       */
      public ValueListener rsvpListener;
      /**
       * Receives user ratings; the adapter routes them to Listener.onReviewRatingChanged.
       */
      public ValueListener ratingListener;
      public final CardView card;
      public final View needsReviewSection;
      public final TextView promptText;
      public final RatingBar ratingBar;
      public final View writeButton;
      public final View reviewSection;
      public final TextView reviewDateText;
      public final TextView reviewMessage;
      public final ImageView reviewImage;
      public final View mediaContainer;
      public final RatingBar reviewRatingBar;

      public ReviewViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.reviewCard);
         this.card = (CardView)view;
         view = itemView.findViewById(Ids.createReviewSection);
         this.needsReviewSection = view;
         view = itemView.findViewById(Ids.reviewPrompt);
         this.promptText = (TextView)view;
         view = itemView.findViewById(Ids.createReviewRatingBar);
         this.ratingBar = (RatingBar)view;
         view = itemView.findViewById(Ids.writeReviewButton);
         this.writeButton = view;
         view = itemView.findViewById(Ids.yourReviewSection);
         this.reviewSection = view;
         view = itemView.findViewById(Ids.yourReviewDate);
         this.reviewDateText = (TextView)view;
         view = itemView.findViewById(Ids.reviewMessage);
         this.reviewMessage = (TextView)view;
         view = itemView.findViewById(Ids.reviewImage);
         this.reviewImage = (ImageView)view;
         view = itemView.findViewById(Ids.reviewMediaHolder);
         this.mediaContainer = view;
         view = itemView.findViewById(Ids.yourReviewRatingBar);
         this.reviewRatingBar = (RatingBar)view;
         this.card.setMaxCardElevation(0.0F);
      }

      /**
       * Only changes the user makes are forwarded. The delayed reset calls setRating(0), which
       * fires this listener again with fromUser false, and that second call is filtered out here.
       * For example, the user taps four stars, 4.0 goes to the rating listener, and 300 ms later
       * the bar is cleared without a second dispatch.
       */
      public static void onRatingChanged(EventAdapter.ReviewViewHolder holder, RatingBar ratingBar, float rating, boolean fromUser) {
         if (fromUser) {
            ValueListener listener = holder.ratingListener;
            // With no rating listener the stars stay where the user left them, because the reset
            // is scheduled only after a dispatch.
            if (listener != null) {
               listener.onValue(rating);
               // Clears the stars shortly after the rating is passed on.
               ratingBar.postDelayed(() -> reset(ratingBar), 300L);
            }
         }

      }

      /**
       * Hides both sections first, then sends status 4 and shows a toast; bind also maps status 4
       * to the disabled state, so a rebind with that status leaves the card looking the same.
       */
      public static void onWriteClick(EventAdapter.ReviewViewHolder holder, View view) {
         holder.setAsReviewDisabled();
         ValueListener listener = holder.rsvpListener;
         if (listener != null) {
            listener.onValue(4);
         }

         ToastUtils.show(holder.itemView.getContext(), Strings.writeReviewToast, false);
      }

      public static void reset(RatingBar ratingBar) {
         ratingBar.setRating(0.0F);
      }

      /**
       * Chooses one of three states. A null optional hides the rating bar and review section and
       * zeroes the card's margins. Otherwise the card gets its bottom margin and is shown, and a
       * present review wins whatever the status. With no review, statuses 1, 2 and 5 ask for a
       * review, 0, 3 and 4 disable it, and any other value, such as 7, is reported as unknown and
       * also disables it.
       */
      public final void bind(int rsvpStatus, Optional reviewOptional) {
         if (reviewOptional == null) {
            Log2.logWarning(EventAdapter.access$getTAG$cp(), "hiding review card");
            this.ratingBar.setVisibility(View.GONE);
            this.reviewSection.setVisibility(View.GONE);
            // The margins are changed on the existing layout params object in place, and the
            // card's visibility is left as it was.
            ViewGroup.LayoutParams params = this.card.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
            marginParams.topMargin = 0;
            params = this.card.getLayoutParams();
            marginParams = (ViewGroup.MarginLayoutParams)params;
            marginParams.bottomMargin = 0;
         } else {
            // The bottom margin comes from a dimension resource and is cast from float pixels to
            // int by truncation.
            ViewGroup.LayoutParams params = this.card.getLayoutParams();
            ((ViewGroup.MarginLayoutParams)params).bottomMargin = (int)this.itemView.getResources().getDimension(Dimens.reviewCardBottomMargin);
            Log2.logWarning(EventAdapter.access$getTAG$cp(), "showing review card");
            // Made visible here; no other code in this holder sets the card's visibility.
            this.card.setVisibility(View.VISIBLE);
            if (reviewOptional.isPresent()) {
               this.bindReview((Review)reviewOptional.get());
            } else if (rsvpStatus != 1 && rsvpStatus != 2) {
               if (rsvpStatus != 0 && rsvpStatus != 3 && rsvpStatus != 4) {
                  if (rsvpStatus != 5) {
                     ErrorReporter.report("Unknown rsvp status: " + rsvpStatus);
                     this.setAsReviewDisabled();
                  } else {
                     this.setAsNeedsReview();
                  }
               } else {
                  this.setAsReviewDisabled();
               }
            } else {
               this.setAsNeedsReview();
            }
         }

      }

      /**
       * Shows only the review section and fills it from the review; the date, message and image
       * each fall back on their own when their value is missing.
       */
      public final void bindReview(Review review) {
         Log2.logWarning(EventAdapter.access$getTAG$cp(), "review setUpWithReview");
         this.needsReviewSection.setVisibility(View.GONE);
         this.reviewSection.setVisibility(View.VISIBLE);
         String date;
         // The date uses a full month name, the day and a four-digit year, in UTC with the device
         // locale; a null timestamp puts an empty string into the date string resource.
         if (review.getTimestamp() != null) {
            SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
            date = AppUtils.formatDateWithFormat(review.getTimestamp(), "UTC", format);
         } else {
            date = "";
         }

         this.reviewDateText.setText(this.itemView.getContext().getString(Strings.yourReviewDate, date));
         // The review's rating is converted to float for the rating bar.
         this.reviewRatingBar.setRating((float)review.getRating());
         if (review.getMessage() != null) {
            this.reviewMessage.setText(review.getMessage());
            this.reviewMessage.setVisibility(View.VISIBLE);
         } else {
            this.reviewMessage.setVisibility(View.GONE);
         }

         // A null URL hides the media container; otherwise the image loads with the placeholder
         // and error images set before the URL.
         String mediaImageUrl = review.getMediaImageUrl(true);
         if (mediaImageUrl != null) {
            this.mediaContainer.setVisibility(View.VISIBLE);
            Context context = this.itemView.getContext();
            ImageLoader.with(context).setErrorResId(Drawables.imageError).setPlaceholderResId(Drawables.imagePlaceholder).load(mediaImageUrl).into(this.reviewImage);
         } else {
            this.mediaContainer.setVisibility(View.GONE);
         }

      }

      /**
       * Chainable, so onCreateViewHolder can set both listeners in one expression.
       */
      public final EventAdapter.ReviewViewHolder setRatingListener(ValueListener listener) {
         this.ratingListener = listener;
         return this;
      }

      public final EventAdapter.ReviewViewHolder setRsvpListener(ValueListener listener) {
         this.rsvpListener = listener;
         return this;
      }

      /**
       * Shows the prompt section and rating bar. The prompt inserts the display name read from
       * AppPreferences at the time this runs, and both the rating and write button listeners are
       * reattached on each call.
       */
      public final void setAsNeedsReview() {
         Log2.logWarning(EventAdapter.access$getTAG$cp(), "review setAsNeedsReview");
         this.needsReviewSection.setVisibility(View.VISIBLE);
         this.reviewSection.setVisibility(View.GONE);
         this.ratingBar.setVisibility(View.VISIBLE);
         Context context = this.itemView.getContext();
         Object[] args = new Object[1];
         args[0] = AppPreferences.peekInstance().getDisplayName();
         this.promptText.setText(context.getString(Strings.reviewPrompt, args));
         this.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRatingChanged(this, bar, rating, fromUser));
         this.writeButton.setOnClickListener(view -> onWriteClick(this, view));
      }

      /**
       * Hides both sections but leaves the card visible with a zero bottom margin; its top margin
       * is not changed here.
       */
      public final void setAsReviewDisabled() {
         Log2.logWarning(EventAdapter.access$getTAG$cp(), "review setAsReviewDisabled");
         this.needsReviewSection.setVisibility(View.GONE);
         this.reviewSection.setVisibility(View.GONE);
         ViewGroup.LayoutParams params = this.card.getLayoutParams();
         ((ViewGroup.MarginLayoutParams)params).bottomMargin = 0;
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.ReviewViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.reviewItem, parent, false);
            return new EventAdapter.ReviewViewHolder(view);
         }
      }
   }

   /**
    * Row whose whole ride view is a single tap target that forwards the event and city value.
    */
   public static final class RideViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.RideViewHolder.Companion Companion = new EventAdapter.RideViewHolder.Companion(null);
      public final View rideView;

      public RideViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.rideView);
         this.rideView = view;
      }

      public static void onRideClick(EventAdapter.Listener listener, Event event, int city, View view) {
         if (listener != null) {
            listener.onRideClick(event, city);
         }

      }

      /**
       * Only sets the click handler; the row's content comes from its layout.
       */
      public final void bind(final Event event, final int city, final EventAdapter.Listener listener) {
         this.rideView.setOnClickListener(view -> onRideClick(listener, event, city, view));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.RideViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.rideItem, parent, false);
            return new EventAdapter.RideViewHolder(view);
         }
      }
   }

   /**
    * Share row listing apps that accept plain text shares; everything is set up once in the
    * constructor, so bind has nothing to do.
    */
   public static final class ShareViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.ShareViewHolder.Companion Companion = new EventAdapter.ShareViewHolder.Companion(null);
      public final ShareTargetAdapter shareAdapter;

      public ShareViewHolder(View itemView) {
         super(itemView);
         // The ask friends list in this layout is always hidden.
         View view = itemView.findViewById(Ids.askFriendsList);
         ((RecyclerView)view).setVisibility(View.GONE);
         // The registered flag is read from the current credentials once, when the holder is
         // created; a later sign-in does not change an existing holder.
         this.shareAdapter = new ShareTargetAdapter(itemView.getContext(), 1, Credentials.getCurrent().isRegistered());
         // Targets come from a package manager query that runs once per holder, not once per bind.
         this.shareAdapter.populate(this.getShareTargets());
         View targetsView = itemView.findViewById(Ids.shareTargetsRecycler);
         RecyclerView targetsRecycler = (RecyclerView)targetsView;
         targetsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
         targetsRecycler.setAdapter(this.shareAdapter);
      }

      /**
       * Finds the activities that handle an ACTION_SEND intent of type text/plain; flags of 0 add
       * no extra filtering to the query.
       */
      public final List getShareTargets() {
         Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType("text/plain");
         return this.itemView.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
      }

      /**
       * Empty because the targets were already loaded in the constructor and nothing changes from
       * row to row.
       */
      public final void bind() {
      }

      /**
       * Passes the listener straight to the share adapter and returns the holder for chaining.
       */
      public final EventAdapter.ShareViewHolder setListener(ShareTargetAdapter.TargetListener listener) {
         this.shareAdapter.setListener(listener);
         return this;
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.ShareViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.shareItem, parent, false);
            return new EventAdapter.ShareViewHolder(view);
         }
      }
   }

   /**
    * Row naming where an event streams, with the service logo when one is known.
    */
   public static final class StreamingViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.StreamingViewHolder.Companion Companion = new EventAdapter.StreamingViewHolder.Companion(null);
      public final TextView titleText;
      public final ImageView logoView;

      public StreamingViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.streamingTitle);
         this.titleText = (TextView)view;
         view = itemView.findViewById(Ids.streamingLogo);
         this.logoView = (ImageView)view;
         view = itemView.findViewById(Ids.streamingCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      // Clicks on the item do nothing.
      public static void onItemClick(View view) {
      }

      /**
       * Chooses what to show from the nullable fields. A logo URL shows and loads the logo, a
       * service name sets the title, and the title falls back to the host part of the streaming
       * URL only when both are missing. With a logo but no name, the title keeps whatever text it
       * had before.
       */
      public final void bind(String serviceName, String logoUrl, String url) {
         ImageView logo = this.logoView;
         if (logoUrl != null) {
            logo.setVisibility(View.VISIBLE);
            ImageLoader.with(this.logoView.getContext()).load(logoUrl).into(this.logoView);
         } else {
            logo.setVisibility(View.GONE);
         }

         if (serviceName != null) {
            this.titleText.setText(serviceName);
         }

         if (serviceName == null && logoUrl == null) {
            // Uri.getHost returns null when the URL has no host, and setting null text leaves the
            // title empty.
            this.titleText.setText(Uri.parse(url).getHost());
         }

         this.itemView.setOnClickListener(StreamingViewHolder::onItemClick);
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.StreamingViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.streamingItem, parent, false);
            return new EventAdapter.StreamingViewHolder(view);
         }
      }
   }

   /**
    * Plain text row; it is built but not bound, since onBindViewHolder reports it.
    */
   public static final class TextRowViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.TextRowViewHolder.Companion Companion = new EventAdapter.TextRowViewHolder.Companion(null);
      public final TextView textView;

      public TextRowViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.textRowCard);
         ((CardView)view).setMaxCardElevation(0.0F);
         view = itemView.findViewById(Ids.textRowText);
         this.textView = (TextView)view;
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.TextRowViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.textRowItem, parent, false);
            return new EventAdapter.TextRowViewHolder(view);
         }
      }
   }

   /**
    * Row inviting the user to watch an artist's tour trailer.
    */
   public static final class TourTrailerViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.TourTrailerViewHolder.Companion Companion = new EventAdapter.TourTrailerViewHolder.Companion(null);
      public final TextView titleText;

      public TourTrailerViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.tourTrailerTitle);
         this.titleText = (TextView)view;
         view = itemView.findViewById(Ids.tourTrailerCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static void onTourTrailerClick(EventAdapter.Listener listener, int mediaId, int artistId, View view) {
         if (listener != null) {
            listener.onTourTrailerClick(mediaId, artistId);
         }

      }

      public final void bind(final int mediaId, final int artistId, String artistName, final EventAdapter.Listener listener) {
         // The artist name fills the trailer title string resource.
         this.titleText.setText(this.itemView.getResources().getString(Strings.tourTrailerTitle, artistName));
         // A tap anywhere on the row reports the media and artist ids captured by this bind.
         this.itemView.setOnClickListener(view -> onTourTrailerClick(listener, mediaId, artistId, view));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.TourTrailerViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.tourTrailerItem, parent, false);
            return new EventAdapter.TourTrailerViewHolder(view);
         }
      }
   }

   /**
    * Row prompting the user to write a post.
    */
   public static final class UserPostViewHolder extends RecyclerView.ViewHolder {
      public static final EventAdapter.UserPostViewHolder.Companion Companion = new EventAdapter.UserPostViewHolder.Companion(null);
      public final UserPostView postView;

      public UserPostViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(Ids.userPostView);
         this.postView = (UserPostView)view;
         view = itemView.findViewById(Ids.userPostCard);
         ((CardView)view).setMaxCardElevation(0.0F);
      }

      public static void onPostClick(EventAdapter.Listener listener, View view) {
         if (listener != null) {
            listener.onPostClick();
         }

      }

      public final void bind(EventAdapter.Listener listener) {
         // The optional parts of the post view are hidden before the prompt text is set, and the
         // whole post view forwards taps to onPostClick.
         this.postView.hideOptionalViews();
         this.postView.setPostView(Strings.userPostPrompt);
         this.postView.setOnClickListener(view -> onPostClick(listener, view));
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EventAdapter.UserPostViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(Layouts.userPostItem, parent, false);
            return new EventAdapter.UserPostViewHolder(view);
         }
      }
   }
}
