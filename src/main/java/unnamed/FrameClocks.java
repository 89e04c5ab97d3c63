/*
 * Frame clock driven by the Android Choreographer that reports to its owner the milliseconds
 * elapsed between frames. onStart records the start time and posts the callback. Each doFrame
 * dispatches the time since the previous frame, stores the new time and reposts itself. The loop
 * continues until onStop clears running and removes the callback. The delta is measured with
 * uptimeMillis, not the frame's own timestamp.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

public abstract class FrameClocks {

    public static OwnedComponent createDefault() {
        return ChoreographerFrameClock.createInstance();
    }

    public static class ChoreographerFrameClock extends OwnedComponent {

        public final Choreographer choreographer;
        public final Choreographer.FrameCallback frameCallback;

        public boolean running;
        public long lastFrameTimeMillis;

        public static ChoreographerFrameClock createInstance() {
            return new ChoreographerFrameClock(Choreographer.getInstance());
        }

        public ChoreographerFrameClock(Choreographer choreographer) {
            super();

            this.choreographer = choreographer;

            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long timeNanos) {
                    // Returns without reposting, so the loop ends; a later onStart is needed to
                    // restart it.
                    if (!ChoreographerFrameClock.this.running || FrameClocks.ChoreographerFrameClock.this.owner == null) {
                        return;
                    }

                    long timeMillis = SystemClock.uptimeMillis();

                    // For example, a last time of 1000 ms and a current time of 1016 ms dispatches
                    // 16.
                    FrameClocks.ChoreographerFrameClock.this.owner.dispatchFrame(timeMillis - FrameClocks.ChoreographerFrameClock.this.lastFrameTimeMillis);

                    FrameClocks.ChoreographerFrameClock.this.lastFrameTimeMillis = timeMillis;

                    FrameClocks.ChoreographerFrameClock.this.choreographer.postFrameCallback(FrameClocks.ChoreographerFrameClock.this.frameCallback);
                }
            };
        }

        @Override
        public void onStart() {
            // A repeated start is ignored.
            if (this.running) {
                return;
            }

            this.running = true;
            // Seeding the time here makes the first delta count from the start.
            this.lastFrameTimeMillis = SystemClock.uptimeMillis();

            // Removing before posting keeps the callback from being queued twice.
            this.choreographer.removeFrameCallback(this.frameCallback);
            this.choreographer.postFrameCallback(this.frameCallback);
        }

        @Override
        public void onStop() {
            this.running = false;

            this.choreographer.removeFrameCallback(this.frameCallback);
        }
    }
}
