/*
 * Base compound view that inflates a post layout into itself and keeps its user image, text, photo
 * and two shadow views in fields for subclasses. Every constructor path ends in initViews, so the
 * lookups are done by the time a constructor returns. The public methods only set shadow views to
 * GONE.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;

public abstract class PostView extends RelativeLayout {

    protected ImageView userImageView;
    protected TextView postTextView;
    protected ImageView photoView;

    private View topShadowView;
    private View bottomShadowView;

    public PostView(Context context, AttributeSet attributeSet) {
        // Delegates with defStyle 0, so no default style attribute is applied.
        this(context, attributeSet, 0);
    }

    public PostView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflated views become children of this layout, which is why
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_post_view, this, true);

        userImageView = findViewById(R.id.wup_post_user_image);
        postTextView = findViewById(R.id.wup_post_text);
        photoView = findViewById(R.id.wup_post_photo);

        topShadowView = findViewById(R.id.wup_top_shadow);
        bottomShadowView = findViewById(R.id.wup_bottom_shadow);
    }

    public void hideShadows() {
        topShadowView.setVisibility(GONE);
        bottomShadowView.setVisibility(GONE);
    }

    /**
     * The bottom shadow keeps whatever visibility it had.
     */
    public void hideTopShadow() {
        topShadowView.setVisibility(GONE);
    }
}
