package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs an image's animated drawable while its owner is alive: start plays it, and it stops when
 * the owner is destroyed. A still image is left as it is.
 */
public class ImageAnimator implements DefaultLifecycleObserver {

    private final ImageView imageView;
    private final LifecycleOwner owner;

    public ImageAnimator(@NonNull ImageView imageView, @NonNull LifecycleOwner owner) {
        this.imageView = imageView;
        this.owner = owner;
    }

    public void start() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            owner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        owner.getLifecycle().removeObserver(this);
    }
}
