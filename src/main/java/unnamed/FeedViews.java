/*
 * Rewrites a text view's text so that the web addresses Linkify finds call the feed's link
 * listener instead of opening on their own, or turns all link handling off when links are disabled
 * or no listener is given.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the web addresses in a feed item's text open through the feed's link listener.
 */
final class FeedViews {

    private FeedViews() {
    }

    static void setLinks(TextView textView, boolean enabled, FeedItemView.OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (!enabled || listener == null || text == null) {
            textView.setMovementMethod(null);
            // Setting the plain string drops any clickable spans left by an earlier enabled call.
            textView.setText(text == null ? null : text.toString());
            return;
        }
        SpannableString spannable = new SpannableString(text.toString());
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            String url = span.getURL();
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Each URL span is swapped for a ClickableSpan over the same range that captures its
            // address, so a tap reaches onLinkClick with that address.
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(widget, url);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without this movement method the clickable spans would receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
