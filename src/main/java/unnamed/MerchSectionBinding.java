/*
 * Hand-written view binding for the merch_section layout. inflate creates the layout and attaches
 * it when asked, and the private constructor looks up the title, divider and recycler by id.
 * getRoot returns the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvavik.R;

/**
 * View binding for the merch_section layout: a title, a divider and the row of merch items.
 */
public final class MerchSectionBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView title;
    @NonNull public final View divider;
    @NonNull public final RecyclerView recyclerView;

    private MerchSectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // An id missing from the layout leaves its field null despite @NonNull.
        title = rootView.findViewById(R.id.merch_section_title);
        divider = rootView.findViewById(R.id.merch_section_divider);
        recyclerView = rootView.findViewById(R.id.merch_section_recycler);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MerchSectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, which the cast below
        // needs; attaching is then done by hand.
        View root = inflater.inflate(R.layout.merch_section, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null.
            parent.addView(root);
        }
        // The layout's root must be a LinearLayout, or this cast throws.
        return new MerchSectionBinding((LinearLayout) root);
    }
}
