package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Counts down on the main thread to an end time less an offset, telling its listener the time
 * left every second; at the end it tells the ended listener once and stops.
 */
class CountdownTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null
    private var endedListener: (() -> Unit)? = null

    fun setEndedListener(onCountdownEnded: (() -> Unit)?) {
        endedListener = onCountdownEnded
    }

    fun start(endTime: Long, endTimeOffsetInMillis: Long, onTick: (CountdownValues) -> Unit) {
        reset()
        val end = endTime - endTimeOffsetInMillis
        val runnable = object : Runnable {
            override fun run() {
                val left = end - System.currentTimeMillis()
                onTick(CountdownValues.of(left))
                if (left <= 0) {
                    tick = null
                    endedListener?.invoke()
                } else {
                    handler.postDelayed(this, TICK_MILLIS)
                }
            }
        }
        tick = runnable
        runnable.run()
    }

    fun reset() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }

    companion object {
        const val TICK_MILLIS = 1000L
    }
}
