/*
 * Binds the inflated audio message item layout to typed view references. `inflate` builds the view
 * tree from the layout resource and hands it to `bind`. `bind` looks up each required child by id
 * and, if any is absent, fails with the missing id's resource name. The resulting object keeps the
 * views so callers can reach them without further lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elvavik.R;
import com.elvavik.library.core.view.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * All fields are set once in the constructor. `root` and `card` refer to the same `CardView`,
 * because `bind` passes the cast root view for both.
 */
public final class AudioMessageItemBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final View divider;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView timeText;

  public AudioMessageItemBinding(@NonNull CardView rootView, @NonNull LottieAnimationView animation,
      @NonNull View divider, @NonNull CircleImageView avatar, @NonNull MaterialButton actionButton,
      @NonNull ConstraintLayout container, @NonNull TextView nameText, @NonNull CardView card,
      @NonNull TextView timeText) {
    this.root = rootView;
    this.animation = animation;
    this.divider = divider;
    this.avatar = avatar;
    this.actionButton = actionButton;
    this.container = container;
    this.nameText = nameText;
    this.card = card;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static AudioMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned rather than the parent, then attaches
    // it by hand. `parent` must be non-null whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.audio_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in `id` before searching. Breaking out of this block therefore
    // leaves the id of the first missing view for the error message below.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root itself must be a `CardView`. Any other root type fails this cast with a
      // `ClassCastException` rather than the missing-view error.
      CardView card = (CardView) rootView;

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new AudioMessageItemBinding(card, animation, divider, avatar,
          actionButton, container, nameText, card, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
