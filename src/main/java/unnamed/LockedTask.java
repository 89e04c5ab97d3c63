/*
 * Runnable that calls runLocked while holding the owner's lock obtained through zaaw.y. It skips
 * the work if the thread is interrupted and hands any RuntimeException to zaaw.t(owner).o. The
 * lock is released in the finally block.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zaau;
import com.google.android.gms.common.api.internal.zaaw;

public abstract class LockedTask implements Runnable {
    public final zaaw owner;

    public LockedTask(zaaw owner, zaau unused) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        zaaw.y(this.owner).lock();
        try {
            // Thread.interrupted also clears the interrupt flag.
            if (!Thread.interrupted()) {
                runLocked();
            }
        } catch (RuntimeException e) {
            zaaw.t(this.owner).o(e);
        } finally {
            zaaw.y(this.owner).unlock();
        }
    }

    public abstract void runLocked();
}
