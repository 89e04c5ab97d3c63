/*
 * Binds the artist reviews layout, which needs a SimpleList child and a toolbar child. inflate
 * always inflates detached, adds the view to the parent only when asked, and then hands the root
 * to bind. bind looks up the two children in order and wraps the toolbar in its own binding. If
 * either child is missing, it logs that child's resource name and returns null instead of
 * throwing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;

public final class ArtistReviewsBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final SimpleList simpleListView;
   public final ToolbarBinding toolbar;

   public ArtistReviewsBinding(ConstraintLayout root, SimpleList simpleListView, ToolbarBinding toolbar) {
      this.root = root;
      this.simpleListView = simpleListView;
      this.toolbar = toolbar;
   }

   public static ArtistReviewsBinding bind(View view) {
      // id always holds the child being looked up, so the error names the first one missing. For
      // example, if the list is found but the toolbar is not, id is already R.id.toolbar.
      int id = R.id.simpleListView;
      SimpleList list = (SimpleList)ViewBindings.findChildViewById(view, R.id.simpleListView);
      if (list != null) {
         id = R.id.toolbar;
         View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
         if (toolbarView != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
            return new ArtistReviewsBinding((ConstraintLayout)view, list, toolbarBinding);
         }
      }

      ErrorLogger.logError("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   public static ArtistReviewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToParent false, inflate returns the layout root rather than the parent, which
      // is the view bind expects to cast to ConstraintLayout.
      View view = inflater.inflate(R.layout.fragment_artist_reviews, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }
}
