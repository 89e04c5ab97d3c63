/*
 * Row view that inflates the icon_title_row layout into itself during construction and keeps
 * references to two images, a title and two optional views. Both constructors run initViews, so
 * the views exist before subclasses call the hide methods.
 */
package unnamed;

import com.elvavik.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseRelativeLayout extends RelativeLayout {
    public ImageView leadingImage, trailingImage;
    public TextView titleText;
    public View primaryView, secondaryView;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with a default style of 0.
        this(context, attrs, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void hideOptionalViews() {
        primaryView.setVisibility(GONE);
        secondaryView.setVisibility(GONE);
    }

    public void hidePrimaryView() {
        primaryView.setVisibility(GONE);
    }

    public final void initViews() {
        // Inflating with this as the root and attach set to true adds the row's children directly
        // to this layout.
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.icon_title_row, this, true);
        leadingImage = (ImageView) rowView.findViewById(R.id.leadingImage);
        titleText = (TextView) rowView.findViewById(R.id.titleText);
        trailingImage = (ImageView) rowView.findViewById(R.id.trailingImage);
        primaryView = rowView.findViewById(R.id.primaryView);
        secondaryView = rowView.findViewById(R.id.secondaryView);
    }
}
