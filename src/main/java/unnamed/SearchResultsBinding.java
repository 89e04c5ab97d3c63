/*
 * Binds the search results layout's input field and recycler to typed fields. inflate builds the
 * view tree and hands its root to bind, which finds both children by id and throws if either is
 * absent. The root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;

/**
 * View binding of layout fragment_search_results (the search screen: its text field and result
 * list), in the form the binding generator gives.
 */
public final class SearchResultsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final RecyclerView recyclerView;

    public SearchResultsBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so that bind gets the layout's own root;
        // inflating with attachment would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the exception names the view that failed, e.g.
        // searchResultsRecycler when only the input was found.
        int id = R.id.searchResultsInput;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput != null) {
            id = R.id.searchResultsRecycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                // Throws ClassCastException when the layout's root is not a LinearLayout.
                return new SearchResultsBinding((LinearLayout) rootView, searchInput, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
