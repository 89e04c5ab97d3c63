/*
 * Stand-in for MPAndroidChart (JitPack only, not served by the registry here): only the members
 * that the app calls, doing the work plainly.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie: one slice per entry, sized by its share of the total, drawn clockwise from the rotation
 * angle, with its value (or percentage) written in the middle of the slice.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();
    private PieData data;
    private boolean usePercentValues;
    /**
     * Kept only for the getter: onDraw never cuts a hole or writes center text, unlike
     * MPAndroidChart, which draws a hole by default.
     */
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    /**
     * The stub has no touch handling, so these two flags change nothing, while MPAndroidChart
     * turns the pie by drag and highlights a slice on tap when they are set.
     */
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private float rotationAngle = 270f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float[] extraOffsets = new float[4];
    private String noDataText = "No chart data available.";
    private Highlight[] highlighted;
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Used as pixels here, while MPAndroidChart takes extra offsets in dp and converts them.
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        calcAngles();
        invalidate();
    }

    /** Null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        // Only stored: onDraw draws no highlight, unlike MPAndroidChart, which shifts highlighted
        // slices outward by the data set's selection shift.
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Turns the chart from one angle to another over the given time. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingFunction easing) {
        setRotationAngle(fromAngle);
        ValueAnimator animator = ValueAnimator.ofFloat(fromAngle, toAngle);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> setRotationAngle((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Each slice's sweep in degrees. */
    public float[] getDrawAngles() {
        return drawAngles;
    }

    /** Where each slice ends, in degrees from the rotation angle. */
    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    /** The square the pie is drawn in. */
    public RectF getCircleBox() {
        float size = Math.min(getWidth() - extraOffsets[0] - extraOffsets[2], getHeight() - extraOffsets[1] - extraOffsets[3]);
        float left = extraOffsets[0] + (getWidth() - extraOffsets[0] - extraOffsets[2] - size) / 2f;
        float top = extraOffsets[1] + (getHeight() - extraOffsets[1] - extraOffsets[3] - size) / 2f;
        circleBox.set(left, top, left + size, top + size);
        return circleBox;
    }

    private void calcAngles() {
        PieDataSet set = data != null ? data.getDataSet() : null;
        int count = set != null ? set.getEntries().size() : 0;
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        float sum = set != null ? set.getValueSum() : 0f;
        float end = 0f;
        for (int i = 0; i < count; i++) {
            drawAngles[i] = sum > 0f ? set.getEntries().get(i).getValue() / sum * 360f : 0f;
            end += drawAngles[i];
            absoluteAngles[i] = end;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (set == null || set.getEntries().isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        RectF box = getCircleBox();
        float sum = set.getValueSum();
        float start = rotationAngle;
        float radius = box.width() / 2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                data.getValueTextSize(), getResources().getDisplayMetrics()));
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = drawAngles[i];
            slicePaint.setColor(set.getColor(i));
            // The slice space is cut from the sweep as degrees, whereas MPAndroidChart reads it as
            // dp and leaves a gap of that width between slices.
            canvas.drawArc(box, start, Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
            float value = usePercentValues && sum > 0f ? entries.get(i).getValue() / sum * 100f : entries.get(i).getValue();
            String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            double middle = Math.toRadians(start + sweep / 2f);
            canvas.drawText(text, box.centerX() + (float) Math.cos(middle) * radius * 0.7f,
                    box.centerY() + (float) Math.sin(middle) * radius * 0.7f, textPaint);
            start += sweep;
        }
    }
}
