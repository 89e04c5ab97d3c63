package unnamed;

import com.elvavik.R;

/**
 * The styleable attributes of the login panel, named as MiniLoginView names them.
 */
public final class StyleableRes {
    public static final int[] MiniLoginView = R.styleable.MiniLoginView;
    public static final int MiniLoginView_guidelineBegin = R.styleable.MiniLoginView_mlvGuidelineBegin;
    public static final int MiniLoginView_compactLayout = R.styleable.MiniLoginView_mlvCompactLayout;
    public static final int MiniLoginView_subtitle = R.styleable.MiniLoginView_mlvSubtitle;
    public static final int MiniLoginView_title = R.styleable.MiniLoginView_mlvTitle;

    private StyleableRes() {
    }
}
