package com.elvavik.activity.onboarding.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/**
 * The profile pie: once its slices' images are set and shown, each slice is filled with its own
 * image, cropped to the slice, instead of its colour.
 */
class CustomPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyle: Int = 0) : PieChart(context, attrs, defStyle) {

    private var bitmaps: List<Bitmap?> = emptyList()
    private var showBitmaps = false
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val slicePath = Path()

    /** One image per slice, in slice order; a null keeps that slice's colour. */
    fun setBitmaps(newBitmaps: List<Bitmap?>) {
        bitmaps = newBitmaps
        invalidate()
    }

    fun showBitmaps(show: Boolean) {
        showBitmaps = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showBitmaps || bitmaps.isEmpty()) {
            return
        }
        val box = RectF(circleBox)
        var start = rotationAngle
        drawAngles.forEachIndexed { i, sweep ->
            val bitmap = bitmaps.getOrNull(i)
            if (bitmap != null && sweep > 0f) {
                slicePath.reset()
                slicePath.moveTo(box.centerX(), box.centerY())
                slicePath.arcTo(box, start, sweep)
                slicePath.close()
                canvas.save()
                canvas.clipPath(slicePath)
                canvas.drawBitmap(bitmap, null, box, bitmapPaint)
                canvas.restore()
            }
            start += sweep
        }
    }
}
