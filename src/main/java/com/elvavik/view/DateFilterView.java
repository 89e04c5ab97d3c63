/*
 * Shows a bar describing a date filter. setDateRange turns the two bounds into "MMM d" labels,
 * picks the sentence that matches which bounds are set, and shows or hides the bar. It keeps the
 * active flag in step, so isActive reports whether a range is on screen. Callers wire one listener
 * for taps on the bar and another for its close control.
 */
package com.elvavik.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFilterView extends FrameLayout {

    private TextView filterText;
    private View closeButton;

    /**
     * Set only by setDateRange: true while a label is shown, false when both bounds were unset,
     * and false before the first call.
     */
    private boolean active;

    public DateFilterView(Context context) {
        this(context, null);
    }

    public DateFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_date_filter, this, true);
        setBackgroundColor(getResources().getColor(R.color.bit_button_pressed));
        filterText = (TextView)findViewById(R.id.df_text);
        closeButton = findViewById(R.id.df_close);
    }

    /**
     * Bounds are epoch milliseconds, and any value of zero or less counts as unset. Each set bound
     * becomes a default-locale "MMM d" label such as "Mar 5".
     */
    public void setDateRange(long from, long to) {
        setVisibility(VISIBLE);
        active = true;

        String fromDayString = null;
        if (from > 0) {
            fromDayString = DateUtils.format(DateUtils.fromMillis(from), new SimpleDateFormat("MMM d", Locale.getDefault()));
        }
        String toDayString = null;
        if (to > 0) {
            toDayString = DateUtils.format(DateUtils.fromMillis(to), new SimpleDateFormat("MMM d", Locale.getDefault()));
        }

        // The bold tags go in as format arguments and Html.fromHtml turns them into bold spans, so
        // only the dates are bold. With from set and to zero, the date_filter_from branch runs
        // instead.
        if (fromDayString != null && toDayString != null) {
            filterText.setText(Html.fromHtml(getResources().getString(R.string.date_filter_both, "<b>", fromDayString, "</b>", "<b>", toDayString, "</b>")));
        } else if (fromDayString != null) {
            filterText.setText(Html.fromHtml(getResources().getString(R.string.date_filter_from, "<b>", fromDayString, "</b>")));
        } else if (toDayString != null) {
            filterText.setText(Html.fromHtml(getResources().getString(R.string.date_filter_before, "<b>", toDayString, "</b>")));
        } else {
            setVisibility(GONE);
            active = false;
        }

    }

    public void setBodyClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public boolean isActive() {
        return active;
    }
}
