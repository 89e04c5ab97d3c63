package unnamed;

import com.elvavik.R;

/**
 * Layouts that list rows inflate, named as their callers name them.
 */
public final class LayoutRes {
    public static final int defaultItem = R.layout.separator_item;
    public static final int modernItem = R.layout.separator_item_modern;
    public static final int activity_instagram_dialog = R.layout.activity_instagram_dialog;

    private LayoutRes() {
    }
}
