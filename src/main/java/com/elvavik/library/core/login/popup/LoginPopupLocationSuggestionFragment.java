/*
 * Shows one card that suggests a location. Tapping the card hands that location to a selection
 * listener, and a separate dismiss button has its own click listener. The location and both
 * listeners come from static SuggestionBindings accessors called with a null argument, not from
 * fragment arguments or fields.
 */
package com.elvavik.library.core.login.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.core.model.v3.me.UserLocation;

import unnamed.ArtistViewIds;
import unnamed.DialogStrings;
import unnamed.ItemLayouts;
import unnamed.OnLocationSelectedListener;

public class LoginPopupLocationSuggestionFragment extends BasePageFragment {

    @Override
    public int getLayoutResId() {
        return ItemLayouts.page_simple_location_suggestion;
    }

    @Override
    public String getScreenName() {
        return "Onboarding Lite - Location Screen";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        final View dismissButton = requireViewById(ArtistViewIds.location_suggestion_dismiss);
        final TextView suggestionText = requireViewById(ArtistViewIds.location_suggestion_text);
        final View card = requireViewById(ArtistViewIds.location_suggestion_card);

        // With no suggested location, the text stays as the layout defines it and the card gets no
        // click handler. The dismiss button is wired in either case.
        final UserLocation location = SuggestionBindings.getSuggestedLocation(null);
        if (location != null) {
            suggestionText.setText(String.format(getString(DialogStrings.location_suggestion_format), location.getFormattedName()));
            card.setOnClickListener((v) -> {
                // The selection listener is looked up again on each click rather than captured
                // when the view is bound.
                if (SuggestionBindings.getSelectionListener(null) != null)
                    SuggestionBindings.getSelectionListener(null).onLocationSelected(location);
            });
        }

        dismissButton.setOnClickListener(SuggestionBindings.getDismissClickListener(null));
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {

    }

    /**
     * Never instantiated; it only groups static accessors, each of which takes a bindings
     * instance.
     */
    public static abstract class SuggestionBindings {
        // No bindings instance is ever supplied, so every accessor throws.
        public static UserLocation getSuggestedLocation(SuggestionBindings bindings) {
            throw null;
        }

        public static View.OnClickListener getDismissClickListener(SuggestionBindings bindings) {
            throw null;
        }

        public static OnLocationSelectedListener getSelectionListener(SuggestionBindings bindings) {
            throw null;
        }
    }
}
