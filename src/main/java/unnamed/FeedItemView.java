package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvavik.activityfeed.view.FeedItemSingleFooterView;
import com.elvavik.activityfeed.view.FeedItemViewHeader;

/**
 * One feed item on screen: the header (who did what, when), the item's own content, and the
 * footer with its likes and comments. Subclasses put their content in the middle.
 */
public class FeedItemView extends LinearLayout {

    /**
     * Opens a link that the user tapped in an item's text.
     */
    public interface OnLinkClickListener {
        void onLinkClick(View view, String link);
    }

    private final FeedItemViewHeader header;
    private final FrameLayout content;
    private final FeedItemSingleFooterView footer;

    public FeedItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new FeedItemViewHeader(context, null);
        content = new FrameLayout(context);
        footer = new FeedItemSingleFooterView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FeedItemViewHeader getHeader() {
        return header;
    }

    public FeedItemSingleFooterView getFooter() {
        return footer;
    }

    public void setOptions(FeedItemOptions options) {
        header.setOptions(options);
    }

    protected void setContent(View view) {
        content.removeAllViews();
        content.addView(view);
    }
}
