/*
 * A TextView styled in code as a rounded, single-line bubble with a clock icon. It shows the time
 * elapsed since a timestamp as one number plus a unit abbreviation. setDate(String) parses the
 * timestamp with DateUtils and delegates to setDate(long), which picks the largest non-zero unit
 * among weeks, days and hours, or else minutes.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.util.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * A bubble with a clock icon showing how much time has passed since a given date.
 */
public class ClockBubble extends TextView {

    public ClockBubble(Context context) {
        this(context, null);
    }

    public ClockBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockBubble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    /**
     * Runs after super, so any padding, gravity, text size, color or background given in XML is
     * overwritten here.
     */
    private void applyStyle() {
        setFocusable(false);

        int padding = (int) getResources().getDimension(R.dimen.ticket_bubble_horizontal_padding);
        int verticalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_vertical_padding);
        setPadding(padding, verticalPadding, padding, verticalPadding);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // The font asset is loaded on every construction; if the file is missing,
        // Typeface.createFromAsset throws and the view cannot be built.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
        setTextColor(getResources().getColor(android.R.color.white));

        Drawable clockDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clock);

        int size = (int) getResources().getDimension(R.dimen.clock_image_size);
        // setCompoundDrawables draws nothing without bounds, so the icon is given an explicit
        // square of size by size pixels.
        clockDrawable.setBounds(0, 0, size, size);
        setCompoundDrawables(clockDrawable, null, null, null);

        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.clock_bubble_clock_padding));

        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.clock_bubble_text_size));
        float radius = getResources().getDimension(R.dimen.bubble_corner_radius);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.clock_bubble_color));
        // Eight values: an x and a y radius for each of the four corners, all equal, so every
        // corner is rounded the same.
        shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        setBackground(shape);
        // Replaces the white set earlier, so this is the color the text ends up with.
        setTextColor(getResources().getColor(R.color.clock_bubble_text_color));
    }

    /**
     * TimeUnit.convert truncates. A gap of 10 days gives weeks 1, so the text is "1" plus the week
     * abbreviation. A gap of 3 h 20 min gives days 0 and hours 3. A gap of 45 s gives "0" plus the
     * minute abbreviation. A timestamp in the future gives a negative gap, which falls through to
     * a negative minute count.
     */
    public void setDate(long timestamp) {
        long timeDiff = Calendar.getInstance().getTimeInMillis() - timestamp;
        int days = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
        int hours = (int) TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS);
        int minutes = (int) TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS);
        int weeks = days / 7;

        //Calculate the number of minutes, hours, or days between the two dates
        if (weeks > 0) {
            setText(weeks + getResources().getString(R.string.week_abbreviation));
        } else if (days > 0) {
            setText(days + getResources().getString(R.string.day_abbreviation));
        } else if (hours > 0) {
            setText(hours + getResources().getString(R.string.hour_abbreviation));
        } else {
            setText(minutes + getResources().getString(R.string.minute_abbreviation));
        }
    }

    /**
     * A null or empty string leaves the current text unchanged.
     */
    public void setDate(String timestamp) {
        if (timestamp != null && timestamp.length() != 0) {
            setDate(DateUtils.parseToMillis(timestamp));
        }
    }
}
