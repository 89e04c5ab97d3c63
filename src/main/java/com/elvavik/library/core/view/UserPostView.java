/*
 * Sets a row's title from a string resource, then loads a profile avatar into the inherited
 * leading image view.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;

import unnamed.BaseRelativeLayout;
import unnamed.ProfileImageLoader;

public class UserPostView extends BaseRelativeLayout {

    public UserPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindPostView() {
        ProfileImageLoader.loadAvatar(getContext(), leadingImage);
    }

    /**
     * The title is set first; bindPostView can also be called alone to reload only the avatar.
     */
    public void setPostView(@StringRes int resId) {
        titleText.setText(resId);
        bindPostView();
    }
}
