/*
 * Binds the views of an event card layout into one object with typed fields. inflate builds the
 * layout and hands its root to bind. bind looks up each required child by id in a fixed order and
 * either builds the binding or reports the first id it could not find. The root view itself must
 * be a CardView and fills both rootView and cardView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.DateCardView;

public final class ItemEventCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DateCardView dateCard;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final View ivImageBottomShadow;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final View ivThumbnailShadow;

  @NonNull
  public final TextView tvTitle;

  public ItemEventCardBinding(@NonNull CardView rootView, @NonNull ImageView ivThumbnail,
      @NonNull Barrier barrier, @NonNull ConstraintLayout contentLayout,
      @NonNull DateCardView dateCard, @NonNull ImageView ivBadge,
      @NonNull View ivImageBottomShadow, @NonNull View ivThumbnailShadow,
      @NonNull CardView cardView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.dateCard = dateCard;
    this.ivBadge = ivBadge;
    this.ivImageBottomShadow = ivImageBottomShadow;
    this.ivThumbnail = ivThumbnail;
    this.ivThumbnailShadow = ivThumbnailShadow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.itemEventCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // A failed lookup breaks out of this block to the error path below; only a complete set of
    // views reaches the return inside it.
    missingId: {
      id = ViewIds.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.dateCard;
      DateCardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = ViewIds.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = ViewIds.ivImageBottomShadow;
      View ivImageBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBottomShadow == null) {
        break missingId;
      }

      id = ViewIds.ivThumbnailShadow;
      View ivThumbnailShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailShadow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CardView throws
      // ClassCastException here, after the earlier children were found.
      CardView cardView = (CardView) rootView;

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // cardView is passed twice, so the rootView field and the cardView field both hold the same
      // root.
      return new ItemEventCardBinding(cardView, ivThumbnail, barrier, contentLayout,
          dateCard, ivBadge, ivImageBottomShadow, ivThumbnailShadow, cardView, tvTitle);
    }
    // Turns the missing id into its resource name for the report; the method then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
        return null;
  }
}
