/*
 * Sets 60 repetitions of "word " with a "Read more" link, which is long enough to be cut, lays the
 * view out at 1080 px wide, taps inside the link and checks the whole text is then shown.
 */
package com.elvavik.library.core.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void tappingTheLinkOfACutTextShowsItWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView view = new ExpandableTextView(activity, null);
        // Setting it as content view attaches the view to the activity's window.
        activity.setContentView(view);
        String full = "word ".repeat(60);
        view.setTruncatableText(full, "Read more");
        // Exact width and unspecified height, so the view takes the height its cut text needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        // A tap on the middle of the link, at the end of the cut text.
        Layout layout = view.getLayout();
        // Four characters before the end of the shown text lands inside the link.
        int offset = view.getText().length() - 4;
        int line = layout.getLineForOffset(offset);
        // Layout positions are relative to the text area, so the total padding is added to get
        // view coordinates.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        // A down and an up at the same point 10 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(full, view.getText().toString());
    }
}
