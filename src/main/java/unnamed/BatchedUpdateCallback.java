package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Receives the updates of one diff between beginBatch and endBatch.
 */
public abstract class BatchedUpdateCallback implements ListUpdateCallback {

    public void beginBatch() {
    }

    public void endBatch() {
    }
}
