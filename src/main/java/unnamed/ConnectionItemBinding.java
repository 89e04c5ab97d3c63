/*
 * Holds typed references to the views of the connection_item layout, whose root is a CardView.
 * inflate creates the view tree and hands it to bind. bind looks up each child by id in a fixed
 * order and stops at the first one it cannot find; it then logs that view's resource name and
 * returns null instead of a binding. The constructor only stores the references it is given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectionItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View accountDivider;

  @NonNull
  public final Guideline accountEndGuideline;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout accountView;

  @NonNull
  public final Guideline accountStartGuideline;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView description;

  /**
   * Not found by a child lookup: bind casts the root itself to CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline cardStartGuideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline cardEndGuideline;

  /**
   * Stores each view as given, with no checks; only bind checks for missing views.
   */
  public ConnectionItemBinding(@NonNull CardView rootView, @NonNull TextView accountName,
      @NonNull TextView actionText, @NonNull View accountDivider,
      @NonNull Guideline accountEndGuideline, @NonNull View divider,
      @NonNull ConstraintLayout accountView, @NonNull Guideline accountStartGuideline,
      @NonNull ImageButton actionButton, @NonNull ImageView icon, @NonNull ImageView logoView,
      @NonNull TextView description, @NonNull CardView cardView,
      @NonNull Guideline cardStartGuideline, @NonNull TextView title,
      @NonNull Guideline cardEndGuideline) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.actionText = actionText;
    this.accountDivider = accountDivider;
    this.accountEndGuideline = accountEndGuideline;
    this.divider = divider;
    this.accountView = accountView;
    this.accountStartGuideline = accountStartGuideline;
    this.actionButton = actionButton;
    this.icon = icon;
    this.logoView = logoView;
    this.description = description;
    this.cardView = cardView;
    this.cardStartGuideline = cardStartGuideline;
    this.title = title;
    this.cardEndGuideline = cardEndGuideline;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than parent, which is what
    // bind needs. Attaching is then done by hand, so a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.connection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the code after the block turns into a log message.
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in the
      // sequence is reported.
      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.accountDivider;
      View accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.accountEndGuideline;
      Guideline accountEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (accountEndGuideline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.accountView;
      ConstraintLayout accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.accountStartGuideline;
      Guideline accountStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (accountStartGuideline == null) {
        break missingId;
      }

      id = R.id.actionButton;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Cast rather than looked up, so there is no null check here; a root that is not a CardView
      // throws ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.cardStartGuideline;
      Guideline cardStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cardStartGuideline == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cardEndGuideline;
      Guideline cardEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cardEndGuideline == null) {
        break missingId;
      }

      return new ConnectionItemBinding((CardView) rootView, accountName, actionText,
          accountDivider, accountEndGuideline, divider, accountView, accountStartGuideline,
          actionButton, icon, logoView, description, cardView, cardStartGuideline, title,
          cardEndGuideline);
    }
    // getResourceName turns the numeric id into its resource name, so the log shows which view the
    // layout lacks; the method then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
