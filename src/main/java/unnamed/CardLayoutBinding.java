/*
 * Holds typed references to every view of the card layout, so callers avoid repeated ID lookups.
 * inflate builds the layout and hands it to bind. bind looks up each required child in a fixed
 * order and either constructs the binding or, at the first absent view, reports that view's
 * resource name and returns null. The root itself must be a CardView, and it also fills the
 * cardView field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.view.MaterialButton;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AudioControllerButton audioButton;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View separator;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Only stores the views; bind is the path that checks them, and it passes the same object for
   * rootView and cardView.
   */
  public CardLayoutBinding(@NonNull CardView rootView, @NonNull AudioControllerButton audioButton,
      @NonNull View divider, @NonNull Guideline topGuideline, @NonNull View separator,
      @NonNull ConstraintLayout container, @NonNull Guideline bottomGuideline,
      @NonNull ImageView imageView, @NonNull MaterialButton actionButton,
      @NonNull CardView cardView, @NonNull Guideline middleGuideline, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull Guideline endGuideline) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.divider = divider;
    this.topGuideline = topGuideline;
    this.separator = separator;
    this.container = container;
    this.bottomGuideline = bottomGuideline;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.middleGuideline = middleGuideline;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.endGuideline = endGuideline;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which
    // bind needs; attaching is then done by hand when asked.
    View root = inflater.inflate(LayoutIds.card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for the error message.
    int id;
    // Each lookup assigns id first and breaks out on null, so the order decides which missing view
    // gets reported. For example, if image_view is absent, the six earlier lookups succeed, id is
    // left at image_view, the constructor call is skipped and the report names that resource.
    missingId: {
      id = ViewIds.audio_button;
      AudioControllerButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = ViewIds.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // No lookup here: the root is the card view, and the cast throws ClassCastException if the
      // layout's root is another view type.
      CardView cardView = (CardView) rootView;

      id = ViewIds.middle_guideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      return new CardLayoutBinding((CardView) rootView, audioButton, divider, topGuideline,
          separator, container, bottomGuideline, imageView, actionButton, cardView, middleGuideline,
          titleView, subtitleView, endGuideline);
    }
    // Reached only after a break; getResourceName turns the failed ID into its resource name for
    // the report, and the method then returns null instead of a binding.
    ErrorLogger.report(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
