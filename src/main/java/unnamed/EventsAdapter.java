/*
 * Shows a list of event stubs as checkable rows and keeps at most one of them as the chosen event.
 * The adapter holds both the list and the choice, and each holder reads them when it binds or is
 * tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;

import java.util.ArrayList;
import java.util.List;

/**
 * The RSVPs to pick one from (TagShowActivity): a tap checks a row and unchecks the one checked
 * before; tapping the checked row again clears the choice. getSelectedEvent is the choice, or null.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ItemHolder> {

    private final BaseActivity activity;
    private List<EventStub> items = new ArrayList<>();
    /**
     * Compared with equals, so an equal stub in a later list still counts as chosen; setItems
     * leaves it unchanged.
     */
    private EventStub selectedEvent;

    public EventsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<EventStub> items) {
        // The given list itself is kept, so every position below indexes into the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public EventStub getSelectedEvent() {
        return selectedEvent;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.listitem_tag_rsvp, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView title;
        private final TextView subtitle;

        public ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.ltr_checkbox);
            title = itemView.findViewById(R.id.ltr_title);
            subtitle = itemView.findViewById(R.id.ltr_subtitle);
            itemView.setOnClickListener(v -> onItemClicked());
        }

        void bind(EventStub event) {
            // Every bind sets the box again from selectedEvent, so a recycled row never keeps the
            // check of the row it showed before.
            checkBox.setChecked(event.equals(selectedEvent));
            title.setText(event.getFormattedTitle(activity));
            subtitle.setText(DateFormatter.formatRangeDefault(event, false, false, false, false, false, false,
                    DateRangeFormatter.getTimeZoneOrDefault(event.getTimezone()), null, null, 892, null));
        }

        private void onItemClicked() {
            int position = getBindingAdapterPosition();
            // A row that is being removed, or not yet laid out, has no position, and then there is
            // nothing to pick.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            activity.getAnalyticsHelper().trackEvent("Post To Activity", "Select show to tag");
            EventStub event = items.get(position);
            // Found before selectedEvent changes, so the old row can be redrawn unchecked.
            // Example: row 2 is checked and row 5 is tapped; previous is 2, row 5's event is
            // chosen, its box is checked, and row 2 is rebound, where bind unchecks it.
            int previous = selectedEvent != null ? items.indexOf(selectedEvent) : -1;
            selectedEvent = event.equals(selectedEvent) ? null : event;
            checkBox.setChecked(selectedEvent != null);
            // Tapping the checked row again gives previous equal to position; this box was already
            // set just above, so no rebind is needed.
            if (previous >= 0 && previous != position) {
                notifyItemChanged(previous);
            }
        }
    }
}
