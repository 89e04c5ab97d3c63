/*
 * Binds the sponsor section layout's header view and list to typed fields. inflate builds the tree
 * without attaching it, optionally adds it to the parent, and passes the root to bind. bind looks
 * up the header first, then the list, and fails with the resource name of the first one it cannot
 * find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.search.results.view.SearchSponsorView;

/**
 * View binding of layout fragment_search_sponsor_section (a sponsor section: the sponsor's header
 * and the list of its sections), in the form the binding generator gives.
 */
public final class SearchSponsorSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final SearchSponsorView header;
    @NonNull
    public final SimpleList list;

    public SearchSponsorSectionBinding(@NonNull LinearLayout rootView, @NonNull SearchSponsorView header, @NonNull SimpleList list) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSponsorSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root, not the parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.fragment_search_sponsor_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSponsorSectionBinding bind(@NonNull View rootView) {
        int id = R.id.sponsorSectionHeader;
        SearchSponsorView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            // Reached only after the header was found; from here a failure reports
            // sponsorSectionList.
            id = R.id.sponsorSectionList;
            SimpleList list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                // The root view is cast to LinearLayout; any other root type throws here.
                return new SearchSponsorSectionBinding((LinearLayout) rootView, header, list);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
