/*
 * Shows a pie chart of slices with an image per slice, then publishes a picture of the finished
 * chart. setSlices turns the slices into at most five pie entries, folding everything past the
 * four largest into an other slice when there are six or more, and sets the chart data. Once the
 * view has a size, loadImages fetches one bitmap per shown slice into a shared array; when every
 * slot is filled the bitmaps go to the chart, the whole chart is drawn into a bitmap and sent
 * through colorPalette, and the chart spins.
 */
package com.elvavik.activity.onboarding.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.elvavik.R
import com.elvavik.library.core.model.ImageMedia
import com.github.mikephil.charting.data.PieEntry
import unnamed.ImageLoader2
import unnamed.Log2
import com.github.mikephil.charting.utils.MPPointF
import java.util.Optional
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import io.reactivex.rxjava3.core.Single
import unnamed.RxSchedulers
import unnamed.ViewUtils
import com.github.mikephil.charting.animation.Easing
import unnamed.subscribeWithCallbacks
import com.jakewharton.rxrelay3.BehaviorRelay

class ProfileChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object ChartCompanion {

        private val TAG = ProfileChartView::class.java.simpleName;

        /**
         * setSlices never builds more than five entries, so only the first five colors are used;
         * the chart library repeats colors by index when entries outnumber them.
         */
        private val SLICE_COLORS = arrayListOf(Color.rgb(192, 255, 140),
            Color.rgb(255, 238, 140),
            Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255),
            Color.rgb(255, 140, 157),
            Color.rgb(217, 80, 138),
            Color.rgb(254, 149, 7),
            Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134),
            Color.rgb(53, 194, 209),
            Color.rgb(193, 37, 82),
            Color.rgb(255, 102, 0),
            Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31),
            Color.rgb(179, 100, 53));

        private fun acceptBitmap(view: ProfileChartView, bitmap: Bitmap) {
            view.run {
                colorPalette.accept(bitmap);
            }
        }

        /**
         * Sizes the bitmap from the chart's measured size, so createBitmap throws if either
         * dimension is zero and the error reaches onBitmapError.
         */
        private fun renderBitmap(view: ProfileChartView): Bitmap {
            Log2.logWarning(TAG, "getting a bitmap of the entire chart");
            val b = Bitmap.createBitmap(view.chart.measuredWidth,
                view.chart.measuredHeight, Bitmap.Config.ARGB_8888);
            val c = Canvas(b);
            view.chart.draw(c);
            Log2.logWarning(TAG, "bitmap drawn");
            return b;
        }

        private fun onBitmapError(e: Throwable) {
            Log2.reportErrorIf(true, TAG, e);
        }

        /**
         * Called from doFinally, so the chart switches to drawing bitmaps and spins even when
         * rendering the snapshot failed.
         */
        private fun spinChart(view: ProfileChartView) {
            view.chart.showBitmaps(true);
            view.rotateChart();
        }

        /**
         * Runs after the next layout pass, so width and height are the real measured size.
         */
        private fun measureAndLoad(view: ProfileChartView, imageDownloader: ImageLoader2.RequestBuilder, second: List<Slice>) {
            Log2.logWarning(TAG, "Measuring View");
            view.loadImages(view.width, view.height, imageDownloader, second);
        }

        /**
         * Slots start null and become Optional once loaded, so the all check calls setBitmaps only
         * when every index has arrived, in any order; for three slices loading 2, 0, then 1, it
         * fires on the third callback. With an empty list no callback runs and setBitmaps is never
         * reached.
         */
        private fun storeBitmap(bitmaps: Array<Optional<Bitmap>?>, index: Int, view: ProfileChartView, bitmap: Bitmap) {
            bitmaps[index] = Optional.of(bitmap);
            if (bitmaps.all { it != null }) {
                val bm = bitmaps.map { it?.get() };
                view.setBitmaps(bm);
            }
        }
    }

    /**
     * Equality covers count, title and mediaId, which setSlices relies on to skip a list it
     * already shows.
     */
    class Slice(val count: Int, val title: String, val mediaId: Int) : ImageMedia {
        override fun getImageId(): Int {
            return mediaId;
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true;
            if (other !is Slice) return false;

            if (count != other.count) return false;
            if (title != other.title) return false;
            if (mediaId != other.mediaId) return false;

            return true;
        }

        override fun hashCode(): Int {
            var result = count;
            result = 31 * result + title.hashCode();
            result = 31 * result + mediaId;
            return result;
        }

        override fun toString(): String {
            return "Slice(count=$count, title=$title, mediaId=$mediaId)";
        }
    }

    /**
     * Starts empty, so an initial empty list returns early in setSlices and the loading bar stays
     * visible.
     */
    private var slices: List<Slice> = listOf();

    private val otherLabel = resources.getString(R.string.other);

    /**
     * A BehaviorRelay keeps the latest chart snapshot and hands it to any later subscriber.
     */
    val colorPalette = BehaviorRelay.create<Bitmap>();

    private val chart: CustomPieChart;
    private val loadingBar: ProgressBar;

    private val valueFormatter = PercentFormatter();

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_chart, this);

        chart = requireViewById<CustomPieChart>(R.id.vpc_chat);
        loadingBar = requireViewById<ProgressBar>(R.id.vpc_loading);

        chart.run {
            // Configure the actual PieChart
            setUsePercentValues(true);
            description.isEnabled = false;
            setExtraOffsets(0f, 0f, 0f, 0f);
            dragDecelerationFrictionCoef = 0.95f;

            isDrawHoleEnabled = false;
            setDrawCenterText(true);

            rotationAngle = 0f;

            isRotationEnabled = true;
            isHighlightPerTapEnabled = false;
            legend.isEnabled = false;

            // Empty text keeps the chart blank while the loading bar is shown.
            setNoDataText("");
        }

        loadingBar.visibility = View.VISIBLE;
    }

    private fun getCompleteChartBitmap() {
        // Without subscribeOn, the callable runs on the thread that subscribes, which is the one
        // delivering the last image callback.
        Single.fromCallable {
            renderBitmap(this)
        }
            .observeOn(RxSchedulers.mainThread())
            .doFinally {
                spinChart(this);
            }
            .subscribeWithCallbacks({
                onBitmapError(it)
            }) {
                acceptBitmap(this, it)
            };
    }

    private fun setBitmaps(bitmap: List<Bitmap?>) {
        Log2.logWarning(TAG, "setting bitmaps", bitmap.size);
        chart.setBitmaps(bitmap);
        getCompleteChartBitmap();
    }

    /**
     * Load images for the slices - showing the chart once the loading is complete.
     */
    fun loadImages(width: Int, height: Int, imageDownloader: ImageLoader2.RequestBuilder, list: List<ImageMedia>) {
        Log2.logWarning(TAG, "downloading images", list);
        // One slot per item, indexed like the list and shared by all callbacks of this call; a
        // later call gets a fresh array.
        val bitmaps = arrayOfNulls<Optional<Bitmap>>(list.size);
        // Every image is requested at the full width and height passed in.
        imageDownloader.resize(width, height)
            .run {
                list.forEachIndexed { i, s ->
                    Log2.logWarning(TAG, "loading profile dna", s.getMediaImageUrl(false));
                    setTag(s.getMediaImageUrl(false))
                        .config(Bitmap.Config.ARGB_8888)
                        .intoCallback { loaded ->
                            // A failed load gives null and never counts as loaded.
                            (loaded as Bitmap?)?.let { storeBitmap(bitmaps, i, this@ProfileChartView, it) };
                        }
                }
            };
    }

    fun rotateChart() {
        Log2.logWarning(TAG, "rotating!");
        chart.run {
            // Turns a full circle from the current angle in 1500 ms with ease-in-out, so repeated
            // spins keep adding 360 degrees.
            spin(1500, rotationAngle, rotationAngle + 360f, Easing.EaseInOutQuad);
        }
    }

    /**
     * Sets the slices for the chart.
     */
    fun setSlices(newValue: List<Slice>, imageDownloader: ImageLoader2.RequestBuilder) {
        // List equality compares slices pairwise with Slice.equals, so identical data skips
        // rebuilding the chart and reloading images.
        if (slices == newValue) {
            return;
        }

        slices = newValue;

        val chartEntries = mutableListOf<PieEntry>();

        val slicesToDownload = mutableListOf<Slice>();

        // Only consolidate slices if there are six or more
        if (slices.size < 6) {
            // Under six slices, each gets its own entry and its own image.
            slices.forEach { slice ->
                val pieEntry = PieEntry(slice.count.toFloat(), slice.title);

                chartEntries.add(pieEntry);
            }

            slicesToDownload.addAll(slices);
        } else {
            // Sort by count, largest first
            val sortedList = slices.sortedWith(SliceComparator());

            // Keep the four largest slices and fold the rest into one
            var consolidatedCount = 0;
            // Placeholder with count 0; a folded slice replaces it only with a strictly larger
            // count, so ties keep the first in sorted order. For counts 50, 30, 20, 10, 8, 5 and
            // 2, the top four show, other totals 15 and takes the image of the slice counting 8.
            var biggestSlice = Slice(0, "", 0);
            sortedList.forEachIndexed { index, slice ->
                if (index < 4) {
                    val pieEntry = PieEntry(slice.count.toFloat(), slice.title);

                    chartEntries.add(pieEntry);

                    slicesToDownload.add(slice);
                } else {
                    consolidatedCount += slice.count;

                    if (slice.count > biggestSlice.count) {
                        biggestSlice = slice;
                    }
                }
            }

            // The other entry is appended last, after the four largest.
            chartEntries.add(PieEntry(consolidatedCount.toFloat(), otherLabel));
            // Uses the largest folded slice's mediaId so the other slice has an image.
            slicesToDownload.add(Slice(consolidatedCount, otherLabel, biggestSlice.mediaId));
        }

        val dataSet = PieDataSet(chartEntries, null);
        dataSet.run {
            setDrawIcons(false);
            sliceSpace = 2f;

            iconsOffset = MPPointF(0f, 40f);
            // No selection shift, so a highlighted slice does not grow.
            selectionShift = 0f;
            // With percent values enabled, the chart passes percentages here, matching the percent
            // suffix.
            valueFormatter = this@ProfileChartView.valueFormatter;

            setColors(SLICE_COLORS);
        }

        val data = PieData(dataSet);
        data.run {
            setValueTextSize(12f);
            setValueTextColor(Color.WHITE);
        }

        chart.run {
            setData(data);
            // Clears any highlight left from the previous data.
            highlightValues(null);
        }

        // Before the first layout the view is 0 by 0, so image loading waits for the next global
        // layout to get real dimensions.
        if (width != 0 && height != 0) {
            loadImages(width, height, imageDownloader, slicesToDownload);
        } else {
            ViewUtils.onNextGlobalLayout(this) {
                measureAndLoad(this, imageDownloader, slicesToDownload);
            }
        }

        // An empty list keeps the loading bar visible.
        if (slices.isNotEmpty()) {
            loadingBar.visibility = View.GONE;
        }

        chart.invalidate();
    }
}
