/*
 * Forwards every click to the wrapped autocomplete fragment by calling its a method with an empty
 * string. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;

public final class PlaceAutocompleteClickListener implements View.OnClickListener {
    public final PlaceAutocompleteFragment fragment;

    public PlaceAutocompleteClickListener(PlaceAutocompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.a("");
    }
}
