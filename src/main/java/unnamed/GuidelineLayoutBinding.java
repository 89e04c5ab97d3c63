/*
 * View binding for a ConstraintLayout root that holds a FrameLayout container, a title TextView
 * and a Guideline. inflate creates the layout and passes it to bind. bind looks up the three
 * children and returns null, after reporting an error, when any of them is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelineLayoutBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final FrameLayout layoutContainer;
   public final Guideline guideline;
   public final TextView titleText;

   public GuidelineLayoutBinding(ConstraintLayout rootView, FrameLayout layoutContainer, TextView titleText, Guideline guideline) {
      this.rootView = rootView;
      this.layoutContainer = layoutContainer;
      this.titleText = titleText;
      this.guideline = guideline;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static GuidelineLayoutBinding bind(View rootView) {
      // The children are checked in order: container, title, then guideline. missingId always
      // holds the id currently being looked up, so after a failed lookup it names that view. For
      // example, if the container is found but the title is not, the report names
      // FeedViewIds.title. The root cast assumes the layout's root is a ConstraintLayout.
      int missingId = FeedViewIds.container;
      FrameLayout container = (FrameLayout)ViewBindings.findChildViewById(rootView, missingId);
      if (container != null) {
         missingId = FeedViewIds.title;
         TextView title = (TextView)ViewBindings.findChildViewById(rootView, missingId);
         if (title != null) {
            missingId = FeedViewIds.guideline;
            Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, missingId);
            if (guideline != null) {
               return new GuidelineLayoutBinding((ConstraintLayout)rootView, container, title, guideline);
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(missingId);
      ErrorLogger.reportError("Missing required view with ID: ".concat(resourceName));
      return null;
   }

   public static GuidelineLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false gives the view the parent's layout params without
      // attaching it. The view is added to the parent afterwards only when the caller asks for
      // that.
      View view = inflater.inflate(LayoutIds3.guideline_layout, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
