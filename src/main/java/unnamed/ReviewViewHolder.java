/*
 * Binds one review into a RecyclerView row: reviewer name, formatted date, star rating, comment,
 * an event or venue title and an avatar. Each value is read behind null checks, so a null review,
 * user, event stub or venue stub sends null to ViewUtils.setTextOrInvisible instead of failing.
 * The title depends on whether the event stub reports a streaming event; for other events it
 * combines venue location and name. Companion.create inflates the row for a parent.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public final class ReviewViewHolder extends RecyclerView.ViewHolder {
   public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
   public final ReviewItemBinding binding;

   public ReviewViewHolder(ReviewItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }

   public final void bind(final Review review) {
      TextView usernameView = this.binding.textUsername;
      String fullName;
      if (review == null) {
         fullName = null;
      } else {
         User user = review.getUser();
         if (user == null) {
            fullName = null;
         } else {
            fullName = user.getFullName();
         }
      }

      ViewUtils.setTextOrInvisible(usernameView, fullName);
      TextView dateView = this.binding.textDate;
      String date;
      if (review == null) {
         date = null;
      } else {
         String timestamp = review.getTimestamp();
         if (timestamp == null) {
            date = null;
         } else {
            // DateFormatter.format receives the pattern of month abbreviation, day and four-digit
            // year; a missing timestamp leaves date null.
            date = DateFormatter.format(timestamp, "MMM d, yyyy", null, null, null, 28, null);
         }
      }

      ViewUtils.setTextOrInvisible(dateView, date);
      View ratingView = this.binding.ratingBar;
      // Boxing getRating() never gives null. So the bar is INVISIBLE (4) only for a null review
      // and VISIBLE (0) otherwise.
      boolean noRating = (review == null ? null : Double.valueOf(review.getRating())) == null;

      ratingView.setVisibility(noRating ? 4 : 0);
      float rating;
      if (review == null) {
         // A null review shows rating 0.
         rating = 0.0F;
      } else {
         rating = (float)review.getRating();
      }

      this.binding.ratingBar.setRating(rating);
      TextView commentView = this.binding.textComment;
      String message;
      if (review == null) {
         message = null;
      } else {
         message = review.getMessage();
      }

      ViewUtils.setTextOrInvisible(commentView, message);
      String title;
      String venueName;
      if (review != null) {
         EventStub eventStub = review.getEventStub();
         // Streaming events show only a title: the event's own title, or the streaming string when
         // it has none. venueName stays null, so nothing is appended.
         if (eventStub != null && eventStub.isStreamingEvent()) {
            EventStub streamingStub = review.getEventStub();
            if (streamingStub == null) {
               title = this.itemView.getResources().getString(StringRes.streaming);
            } else {
               title = streamingStub.getTitle();
               if (title == null) {
                  title = this.itemView.getResources().getString(StringRes.streaming);
               }
            }

            venueName = null;
         } else {
            // For other events, the title is the venue's location and venueName is its name, each
            // null when the stub or venue stub is missing.
            EventStub stub = review.getEventStub();
            VenueStub venueStub;
            if (stub == null) {
               title = null;
            } else {
               venueStub = stub.getVenueStub();
               if (venueStub == null) {
                  title = null;
               } else {
                  title = venueStub.getLocation();
               }
            }

            stub = review.getEventStub();
            if (stub == null) {
               venueName = null;
            } else {
               venueStub = stub.getVenueStub();
               if (venueStub == null) {
                  venueName = null;
               } else {
                  venueName = venueStub.getName();
               }
            }
         }

         // With both parts present, the title is the location, styled through
         // SpanUtils.appendStyled with ThemeRes.titleHighlight, then " @ " and the venue name. For
         // example, "Springfield" and "Main Hall" give "Springfield @ Main Hall".
         if (title != null && venueName != null) {
            TextView titleView = this.binding.textTitle;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Context context = this.itemView.getContext();
            ViewUtils.setTextOrInvisible(titleView, SpanUtils.appendStyled(builder, context, title, ThemeRes.titleHighlight).append(" @ ").append(venueName));
         } else {
            TextView titleView = this.binding.textTitle;
            String shownTitle;
            // With one part missing, whichever is present is shown; with both null, null is
            // passed.
            if (title == null) {
               shownTitle = venueName;
            } else {
               shownTitle = title;
            }

            ViewUtils.setTextOrInvisible(titleView, shownTitle);
         }
      } else {
         // With no review at all, the title is hidden directly instead of going through
         // setTextOrInvisible.
         View titleView = this.binding.textTitle;
         titleView.setVisibility(4);
      }

      ImageLoading loader = ImageLoading.INSTANCE;
      CircleImageView avatarView = this.binding.imageAvatar;
      String imageUrl;
      if (review == null) {
         imageUrl = null;
      } else {
         User user = review.getUser();
         if (user == null) {
            imageUrl = null;
         } else {
            imageUrl = user.getMediaImageUrl();
         }
      }

      // The lambda captures review, so configureImage can choose the error image by whether a
      // review exists.
      loader.load(avatarView, imageUrl, request -> configureImage(review, (ImageRequests.Request)request));
   }

   /**
    * Sets the placeholder to ThemeRes.avatarPlaceholder. The error image is IconRes.avatarError,
    * or the placeholder when review is null. NoResult.INSTANCE is returned as the lambda's result.
    */
   public static NoResult configureImage(Review review, ImageRequests.Request request) {
      int placeholder = ThemeRes.avatarPlaceholder;
      request.setPlaceholderResId(placeholder);
      int errorResId;
      if (review == null) {
         errorResId = placeholder;
      } else {
         errorResId = IconRes.avatarError;
      }

      request.setErrorResId(errorResId);
      return NoResult.INSTANCE;
   }

   public static final class Companion {
      public final ReviewViewHolder create(ViewGroup parent) {
         // attachToParent is false because the RecyclerView adds the row view itself.
         return new ReviewViewHolder(Objects.requireNonNull(ReviewItemBinding.inflate(ViewUtils.inflaterFor(parent), parent, false)));
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
