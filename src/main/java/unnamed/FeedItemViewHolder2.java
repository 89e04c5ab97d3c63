/*
 * RecyclerView row that shows a horizontal list of events. The factory inflates the row layout and
 * gives its inner RecyclerView a horizontal LinearLayoutManager. Each bind builds a new
 * EventAdapter holding the list and both callbacks. The adapter binds every event row, passing the
 * first callback as the card click listener and the second as the details click listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;

import java.util.List;

public final class FeedItemViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Static factory, used as FeedItemViewHolder2.factory.create(parent).
     */
    public static final Companion factory = new Companion();

    public final FestivalListBinding binding;

    @SuppressWarnings("ConstantConditions")
    public FeedItemViewHolder2(FestivalListBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final void bind(List<? extends EventStub> list, EventCallback f1, EventCallback f2) {
        // A fresh adapter per bind replaces any earlier one, so items and listeners never carry
        // over when the holder is reused for another row.
        EventAdapter adapter = new EventAdapter();
        adapter.setItems(CollectionUtils2.toList(list));
        adapter.setClickListener(f1);
        adapter.setLongClickListener(f2);
        binding.recyclerView.setAdapter(adapter);
    }

    public static final class EventAdapter extends RecyclerView.Adapter<EventRowHolder> {

        public List<? extends EventStub> items;
        /**
         * Passed to each row as its card click listener.
         */
        public EventCallback clickListener;
        /**
         * Despite the name, passed to each row as its details click listener, not as a long-click
         * handler.
         */
        public EventCallback longClickListener;

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (items != null) ? items.size() : 0;
        }

        public void bindItem(EventRowHolder eventRowHolder, int position) {
            // With mask 2, bind$default uses the declared default for the row's second parameter
            // instead of the false passed here; a null list passes a null event.
            EventRowHolder.bind$default(eventRowHolder, (items != null) ? items.get(position) : null, false, 2, null);
            eventRowHolder.setDetailsClickListener(longClickListener);
            eventRowHolder.setCardClickListener(clickListener);
        }

        @Override
        public EventRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return EventRowHolder.factory.create(parent);
        }

        public final void setClickListener(EventCallback f) {
            clickListener = f;
        }

        public final void setItems(List<? extends EventStub> list) {
            items = list;
        }

        public final void setLongClickListener(EventCallback f) {
            longClickListener = f;
        }

        @Override
        public void onBindViewHolder(EventRowHolder holder, int position) {
            bindItem((EventRowHolder) holder, position);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public final FeedItemViewHolder2 create(ViewGroup parent) {
            // attachToParent is false because RecyclerView attaches holder views itself.
            final FestivalListBinding inflate = FestivalListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Horizontal and not reversed, built with the inflated root's context.
            inflate.recyclerView.setLayoutManager(new LinearLayoutManager(inflate.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
            return new FeedItemViewHolder2(inflate);
        }

    }

}
