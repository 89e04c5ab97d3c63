/*
 * Shows long text cut to a fixed length, followed by a tappable link whose tap replaces the view's
 * text with the full string; short text is shown as it is.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elvavik.R;
import unnamed.Log2;

public class ExpandableTextView extends AppCompatTextView {
    public String logTag = ExpandableTextView.class.getSimpleName();

    public int linkColor;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linkColor = ContextCompat.getColor(getContext(), R.color.LINK);
    }

    public void setTruncatableText(String fullText, String clickableText) {
        boolean largeScreen = getResources().getBoolean(R.bool.LARGE_SCREEN);
        // Large screens keep 400 characters and others 200: a 250-character text on a small screen
        // shows its first 200 characters, a space, then the link.
        int truncateLength = largeScreen ? 400 : 200;

        if (fullText.length() >= truncateLength) {
            String truncatedText = fullText.substring(0, truncateLength);

            SpannableString clickableSpannable = new SpannableString(clickableText);
            // The span covers all of clickableText, and updateDrawState gives it the link color
            // with no underline.
            clickableSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log2.logTrace(logTag, "clicked view");
                    setText(fullText);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, 0, clickableText.length(), 0);

            // LinkMovementMethod routes taps to the ClickableSpan; without it the link would not
            // respond.
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(TextUtils.concat(truncatedText, " ", clickableSpannable));
        } else {
            Log2.logTrace(logTag, fullText);
            setText(fullText);
        }
    }
}
