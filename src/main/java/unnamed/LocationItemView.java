/*
 * A list row showing a location, with a delete button, a check box and an icon, whose public show
 * and set methods switch its look between states. Every constructor ends in init, which inflates
 * the layout into this view and looks up the child views, so those fields can be used only
 * afterwards. A tap on the delete button goes to whichever listener is set at that moment.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class LocationItemView extends RelativeLayout {
  public View deleteButton;
  /**
   * May stay null, in which case delete taps are ignored.
   */
  public OnLocationDeletedListener deletedListener;
  public TextView locationText;
  public CheckBox checkBox;
  public ImageView iconView;

  public LocationItemView(Context context) {
    this(context, null);
  }

  public LocationItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public void setLocation(String location) {
    // Only the delete button is made visible, and the check box and icon keep the visibility an
    // earlier state gave them.
    deleteButton.setVisibility(View.VISIBLE);
    locationText.setText(location);
  }

  public void showPlaceholder() {
    // Turns the row into fixed placeholder text with no actions, so only the icon is shown.
    deleteButton.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
    iconView.setVisibility(View.VISIBLE);
    locationText.setText(StringRes.placeholderText);
  }

  public void showSelected() {
    deleteButton.setVisibility(View.GONE);
    // Checks the box without changing its visibility, so after hideActions or showPlaceholder the
    // box stays hidden.
    checkBox.setChecked(true);
  }

  public void hideActions() {
    deleteButton.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
  }

  public void setCompactMode() {
    // Replaces the minimum height set in init with the compact dimension.
    int bonusHeight = (int) getResources().getDimension(DimenRes.compactMinHeight);
    setMinimumHeight(bonusHeight);
  }

  public void applyTheme() {
    setBackground(ContextCompat.getDrawable(getContext(), Placeholders.themedBackground));
    // The same color tints both the icon and the location text.
    int color = ContextCompat.getColor(getContext(), Drawables.themedColor);
    iconView.setColorFilter(color);
    locationText.setTextColor(color);
  }

  public void setOnLocationDeletedListener(OnLocationDeletedListener listener) {
    this.deletedListener = listener;
  }

  public final void init() {
    // Attaching the inflated children to this view is what lets the findViewById calls below find
    // them.
    LayoutInflater.from(getContext()).inflate(AppLayoutRes.locationItem, this, true);
    int padding = (int) getResources().getDimension(DimenRes.itemPadding);
    setPadding(padding, padding, padding, padding);
    setBackgroundResource(Placeholders.itemBackground);
    int minHeight = (int) getResources().getDimension(DimenRes.itemMinHeight);
    setMinimumHeight(minHeight);
    float elevation = getResources().getDimension(DimenRes.itemElevation);
    ViewCompat.y0(this, elevation);
    deleteButton = findViewById(AppIdRes.deleteButton);
    locationText = findViewById(AppIdRes.locationText);
    checkBox = findViewById(AppIdRes.checkBox);
    iconView = findViewById(AppIdRes.iconView);
    deleteButton.setOnClickListener(v -> {
      // The listener is read when the tap happens rather than captured in advance, so a listener
      // set after init still receives deletions.
      OnLocationDeletedListener listener = deletedListener;
      if (listener != null) {
        listener.onLocationDeleted();
      }
    });
  }

  public interface OnLocationDeletedListener {
    void onLocationDeleted();
  }
}
