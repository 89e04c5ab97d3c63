/*
 * Shows an artist placeholder row in a list. bindArtist picks the title, message, button text and
 * divider from the request and the location, and showContent puts them in the views, hides the
 * animation and loads the avatar. Tapping the action button plays an animation whose listener
 * hides the row content while it runs. When the animation ends or is cancelled, the listener
 * clears the animating flag and passes the artist to the callback given to setCallback.
 * onViewDetached reads the same flag to pause a running animation.
 */
package unnamed;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.view.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

import com.elvavik.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ArtistStubViewHolder extends RecyclerView.ViewHolder implements ItemLifecycle {

    public static final Companion Companion = new Companion(null);
    public static final int ITEM_SPACING = 8;
    public static final String TAG = ArtistStubViewHolder.class.getSimpleName();
    public final AudioMessageItemBinding binding;
    /**
     * Gets the artist after the play animation ends or is cancelled; while it is null nothing is
     * notified.
     */
    public Function1 callback;
    /**
     * Set to true by the animation start and to false by its end or cancel; onViewDetached pauses
     * only while it is true.
     */
    public boolean animating;

    public ArtistStubViewHolder(AudioMessageItemBinding audioMessageItemBinding) {
        super(audioMessageItemBinding.getRoot());
        this.binding = audioMessageItemBinding;
    }

    /**
     * Shared avatar setup: the placeholder drawable on a load error, plus centre crop. It returns
     * Unit.INSTANCE in the Kotlin function style.
     */
    public static Unit configureImage(ImageLoader2.RequestBuilder requestBuilder) {
        requestBuilder.setErrorResId(R.drawable.default_artist_placeholder);
        requestBuilder.enableCenterCrop();
        return Unit.INSTANCE;
    }

    /**
     * Static accessors used by the anonymous animation listener to reach this holder's fields.
     */
    public static final Function1 getCallback(ArtistStubViewHolder holder) {
        return holder.callback;
    }

    public static final AudioMessageItemBinding getBinding(ArtistStubViewHolder holder) {
        return holder.binding;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final void setAnimating(ArtistStubViewHolder holder, boolean animating) {
        holder.animating = animating;
    }

    /**
     * A non-null request takes priority over locationName. That state shows only the "requested"
     * title, with the divider and no message or button.
     */
    public final void bindArtist(String locationName, ArtistStub artistStub, PlayMyCityRequest playMyCityRequest) {
        if (playMyCityRequest != null) {
            // The requested title has the artist name in it; the message and the button text are
            // passed as null.
            String requestedTitle = this.itemView.getContext().getString(R.string.artist_play_my_city_requested, artistStub.getName());
            showContent(artistStub, requestedTitle, null, null, true);
            return;
        }
        // With locationName: a title, a message built from the artist name and locationName, and a
        // button labelled with locationName. Without it: the title alone.
        if (locationName != null) {
            String title = this.itemView.getContext().getString(R.string.artist_play_my_city_title);
            String message = this.itemView.getContext().getString(R.string.artist_play_my_city_message, artistStub.getName(), locationName);
            showContent(artistStub, title, message, this.itemView.getContext().getString(R.string.artist_play_my_city_button, locationName), false);
        } else {
            showContent(artistStub, this.itemView.getContext().getString(R.string.artist_play_my_city_title), null, null, false);
        }
    }

    /**
     * Resets the row for a bind: it sets the three texts and the divider, hides the animation view
     * and makes the avatar visible again, since the animation start hides it.
     */
    public final void showContent(ArtistStub artistStub, String title, String message, String buttonText, boolean showDivider) {
        ViewUtils.setTextOrHide(this.binding.nameText, title);
        ViewUtils.setTextOrHide(this.binding.timeText, message);
        ViewUtils.setTextOrHide(this.binding.actionButton, buttonText);
        MaterialButton actionButton = this.binding.actionButton;
        // A new listener is set on every bind and captures this artist, so a recycled holder that
        // is rebound plays for the new artist.
        actionButton.setOnClickListener(view -> onPlayClick(this, artistStub, view));
        this.binding.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        this.binding.animation.setVisibility(View.GONE);
        this.binding.avatar.setVisibility(View.VISIBLE);
        CircleImageView circleImageView = this.binding.avatar;
        ImageLoader2.RequestBuilder request = ImageLoader2.from(this.itemView.getContext());
        // configureImage changes the builder in place; its Unit result is not needed.
        configureImage(request);
        // Loads the artist's image URL into the circular avatar with the placeholder and crop set
        // just above.
        request.load(artistStub.getMediaImageUrl()).into(circleImageView);
    }

    public static void onPlayClick(ArtistStubViewHolder artistStubViewHolder, ArtistStub artistStub, View view) {
        artistStubViewHolder.playAnimation(artistStub);
    }

    /**
     * Shows the animation view and plays the raw animation resource at five times the normal
     * speed.
     */
    public final void playAnimation(ArtistStub artistStub) {
        this.binding.animation.setVisibility(View.VISIBLE);
        this.binding.animation.setSpeed(5.0f);
        this.binding.animation.setAnimation(R.raw.artist_play_my_city);
        this.binding.animation.playAnimation();
        // Clearing the listeners before adding this one means repeated taps leave a single
        // listener, and that listener holds the latest artist.
        this.binding.animation.removeAllAnimatorListeners();
        this.binding.animation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animation.getClass();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animation.getClass();
                Log2.logWarning(ArtistStubViewHolder.getTag(), "Animation started");
                // Hides all content views while the animation plays; a later showContent shows the
                // avatar again and sets the divider.
                binding.nameText.setVisibility(View.GONE);
                binding.timeText.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
                binding.avatar.setVisibility(View.GONE);
                binding.actionButton.setVisibility(View.GONE);
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.getClass();
                Log2.logWarning(ArtistStubViewHolder.getTag(), "Animation cancelled");
                // Cancel notifies the callback just as end does, but it leaves the animation view
                // visible, while end hides it.
                animating = false;
                Function1 md = ArtistStubViewHolder.getCallback(ArtistStubViewHolder.this);
                if (md != null) {
                    md.invoke(artistStub);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.getClass();
                Log2.logWarning(ArtistStubViewHolder.getTag(), "Animation ended");
                // End hides the animation view but does not show the content again; the row looks
                // empty until it is bound again.
                binding.animation.setVisibility(View.GONE);
                animating = false;
                Function1 md = ArtistStubViewHolder.getCallback(ArtistStubViewHolder.this);
                if (md != null) {
                    md.invoke(artistStub);
                }
            }
        });
    }

    public final ArtistStubViewHolder setCallback(Function1 function1) {
        // getClass on a null argument throws NullPointerException here, so a null callback is
        // rejected at once. The method returns this so calls can be chained.
        function1.getClass();
        this.callback = function1;
        return this;
    }

    @Override
    public void onViewDetached() {
        // Only pauses; onViewAttached does nothing, and animating stays true after the pause.
        if (animating) {
            binding.animation.pauseAnimation();
        }
    }

    @Override
    public void onViewAttached() {
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final ArtistStubViewHolder create(ViewGroup parent) {
            // Inflates without attaching to the parent, as RecyclerView requires; requireNonNull
            // throws if the inflate call returns null.
            return new ArtistStubViewHolder(Objects.requireNonNull(AudioMessageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)));
        }

        public Companion() {
        }
    }
}
