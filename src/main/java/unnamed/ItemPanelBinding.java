/*
 * Binds the item panel layout, which needs a Button child and a TextView child. inflate inflates
 * detached, adds the view to the parent only when asked, and calls bind. bind looks up the
 * children in order and returns null after reporting the first missing one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPanelBinding implements ViewBinding {
   public final LinearLayout root;
   public final Button button;
   public final TextView textView;

   public ItemPanelBinding(LinearLayout root, Button button, TextView textView) {
      this.root = root;
      this.button = button;
      this.textView = textView;
   }

   public static ItemPanelBinding bind(View view) {
      // id always tracks the child being looked up, so the report names the missing one. For
      // example, if the button exists but the text view does not, the report names
      // FeedViewIds.itemPanelText.
      int id = FeedViewIds.itemPanelButton;
      Button button = (Button)ViewBindings.findChildViewById(view, id);
      if (button != null) {
         id = FeedViewIds.itemPanelText;
         TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
         if (textView != null) {
            return new ItemPanelBinding((LinearLayout)view, button, textView);
         }
      }

      ErrorLogger.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   public static ItemPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutIds3.itemPanel, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.root;
   }
}
