/*
 * Binds the discover_home layout: inflate builds the view tree and hands it to bind. bind looks up
 * the required SimpleList child and wraps it with the root in the binding, and callers then use
 * getRoot and simpleList.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;

/**
 * View binding for res/layout/discover_home.xml, in the form that the view binding generator
 * writes.
 */
public final class DiscoverHomeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final SimpleList simpleList;

    private DiscoverHomeBinding(LinearLayout rootView, SimpleList simpleList) {
        this.rootView = rootView;
        this.simpleList = simpleList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DiscoverHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DiscoverHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, so bind receives
        // the layout's own LinearLayout rather than the parent. attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.discover_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiscoverHomeBinding bind(View rootView) {
        int id = R.id.simpleList;
        SimpleList simpleList = ViewBindings.findChildViewById(rootView, id);
        if (simpleList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects the layout root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new DiscoverHomeBinding((LinearLayout) rootView, simpleList);
    }
}
