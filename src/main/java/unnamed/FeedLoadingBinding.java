/*
 * View binding for the feed loading layout: a LinearLayout root holding a Lottie animation and a
 * text view. inflate() creates the layout and delegates to bind(), which looks up both required
 * children before building the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class FeedLoadingBinding implements ViewBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    @NonNull
    public static FeedLoadingBinding bind(@NonNull View view) {
        // id holds the ID looked up last, so when a lookup fails the log names exactly the missing
        // view.
        int id = FeedViewIds.loadingAnimation;
        LottieAnimationView animationView = ViewBindings.findChildViewById(view, id);
        if (animationView != null) {
            id = FeedViewIds.loadingText;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast without a check, so bind() must be given the layout's
                // LinearLayout root or a ClassCastException follows.
                LinearLayout rootView = (LinearLayout) view;
                return new FeedLoadingBinding(rootView, animationView, textView);
            }
        }
        // A missing child is logged by its resource name and null is returned instead of throwing.
        String missingId = view.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @NonNull
    public final static FeedLoadingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                       boolean attachToParent) {
        // Inflated unattached and added by hand only when asked, so the parent's layout params
        // apply either way.
        View root = inflater.inflate(LayoutIds3.feedLoading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public FeedLoadingBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animationView,
                               @NonNull TextView textView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.textView = textView;
    }
}
