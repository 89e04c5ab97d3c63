/*
 * Onboarding preview page with a title, an image and up to three actions: login, get app and skip.
 * All content comes from static PreviewBindings accessors called with a null argument. Each button
 * is visible only when its matching click listener is non-null, and each tap records analytics
 * before forwarding to that listener.
 */
package com.elvavik.library.core.login.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.library.core.base.BasePageFragment;

import unnamed.AnalyticsEvents;
import unnamed.ArtistViewIds;
import unnamed.Drawables2;
import unnamed.DialogStrings;
import unnamed.ImageLoader2;
import unnamed.ItemLayouts;

public class LoginPopupPreviewFragment extends BasePageFragment {

    @Override
    public int getLayoutResId() {
        return ItemLayouts.page_simple_preview;
    }

    @Override
    public String getScreenName() {
        return "Onboarding Lite - Preview Screen";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        TextView title = requireViewById(ArtistViewIds.preview_title);
        ImageView image = requireViewById(ArtistViewIds.preview_image);

        // Uses the preview_default_title string when no title is bound. The getter is called
        // twice, once for the test and once for the value.
        title.setText(PreviewBindings.getTitle(null) != null ? PreviewBindings.getTitle(null) : getString(DialogStrings.preview_default_title));

        // With a URL, the image is loaded center-cropped and fitted to the view, showing a
        // placeholder while loading and the fallback on failure. Without a URL, the fallback is
        // set directly, so the view always ends up with an image.
        if (PreviewBindings.getImageUrl(null) != null)
            ImageLoader2.newBuilder(requireContext())
                    .placeholder(Drawables2.preview_image_placeholder)
                    .centerCrop()
                    .load(PreviewBindings.getImageUrl(null))
                    .fit()
                    .error(Drawables2.preview_image_fallback)
                    .build()
                    .into(image);
        else
            image.setImageResource(Drawables2.preview_image_fallback);

        View actionButton = requireViewById(ArtistViewIds.preview_login_button);
        // The login tap records both a generic action and the continue-onboarding event. The
        // listener is looked up again at click time, and the next line hides the button when there
        // is none.
        actionButton.setOnClickListener((v) -> {
            getAnalyticsHelper().trackAction("Button Click", "Go To Login");
            getAnalyticsHelper().trackEvent(AnalyticsEvents.ContinueEvents.continueOnboarding());
            if (PreviewBindings.getLoginClickListener(null) != null)
                PreviewBindings.getLoginClickListener(null).onClick(v);
        });
        actionButton.setVisibility(PreviewBindings.getLoginClickListener(null) != null ? View.VISIBLE : View.GONE);

        View secondaryActionButton = requireViewById(ArtistViewIds.preview_get_app_button);
        secondaryActionButton.setOnClickListener((v) -> {
            getAnalyticsHelper().trackAction("Button Click", "Get App");
            if (PreviewBindings.getAppClickListener(null) != null)
                PreviewBindings.getAppClickListener(null).onClick(v);
        });
        secondaryActionButton.setVisibility(PreviewBindings.getAppClickListener(null) != null ? View.VISIBLE : View.GONE);

        TextView exitButton = requireViewById(ArtistViewIds.preview_skip_button);
        // Builds the skip label by uppercasing the string and wrapping it in brackets, so "skip"
        // becomes "[ SKIP ]".
        exitButton.setText(String.format("[ %s ]", getString(DialogStrings.skip).toUpperCase()));
        exitButton.setOnClickListener((v) -> {
            getAnalyticsHelper().trackAction("Button Click", "Skip");
            if (PreviewBindings.getSkipClickListener(null) != null)
                PreviewBindings.getSkipClickListener(null).onClick(v);
        });
        exitButton.setVisibility(PreviewBindings.getSkipClickListener(null) != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {

    }

    /**
     * Never instantiated; it only groups static accessors, each of which takes a bindings
     * instance.
     */
    public static abstract class PreviewBindings {
        // No bindings instance is ever supplied, so every accessor throws.
        public static String getTitle(PreviewBindings bindings) {
            throw null;
        }

        public static String getImageUrl(PreviewBindings bindings) {
            throw null;
        }

        public static View.OnClickListener getLoginClickListener(PreviewBindings bindings) {
            throw null;
        }

        public static View.OnClickListener getAppClickListener(PreviewBindings bindings) {
            throw null;
        }

        public static View.OnClickListener getSkipClickListener(PreviewBindings bindings) {
            throw null;
        }
    }
}
