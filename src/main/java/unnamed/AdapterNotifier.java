/*
 * Forwards each value it accepts to the RecyclerView adapter it currently holds, as a payload
 * refresh through ViewUtils.refreshAllWithPayload; with no adapter set, accept does nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterNotifier implements DataConsumer {
    public RecyclerView.Adapter adapter;

    public AdapterNotifier(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value) {
        // Reads the field once, so the null check and the call always use the same adapter even if
        // setAdapter runs in between.
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            ViewUtils.refreshAllWithPayload(adapter2, value);
        }
    }
}
