/*
 * Concrete PostView that adds nothing; its constructor passes context and attributes straight to
 * PostView.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

public class ArtistPostView extends PostView {

    public ArtistPostView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
