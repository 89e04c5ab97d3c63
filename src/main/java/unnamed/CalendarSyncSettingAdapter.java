/*
 * Shows a single row whose switch mirrors the AppPreferences setting for adding going RSVPs to the
 * device calendar. Switching on goes through CalendarAccountDataSource with request code 35 for
 * both calendar permissions, and only a grant leads to applyToggle, which tells the listener,
 * stores the setting and rebinds the row. A denial flips the switch back off, which runs the same
 * path with false.
 */
package unnamed;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;

/**
 * The calendar sync setting: one switch that adds going RSVPs to the device calendar, with the
 * chosen calendar's name under it. Turning it on asks for calendar permission first.
 */
public class CalendarSyncSettingAdapter extends RecyclerView.Adapter<CalendarSyncSettingAdapter.SyncViewHolder> {

    public interface CalendarAccountAdapterListener {
        void onCalendarSelected(String name, boolean isChecked);
    }

    public final CalendarAccountDataSource permissions;
    public CalendarAccountAdapterListener listener;

    public CalendarSyncSettingAdapter(CalendarAccountDataSource permissions) {
        this.permissions = permissions;
    }

    public void setListener(CalendarAccountAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, the sync switch.
        return 1;
    }

    @Override
    public SyncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SyncViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_sync, parent, false));
    }

    @Override
    public void onBindViewHolder(SyncViewHolder holder, int position) {
        AppPreferences preferences = AppPreferences.peekInstance();
        // The listener is removed before setChecked, so restoring the stored state on a rebind
        // does not count as a user toggle and does not ask for permission again.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(preferences.shouldAddGoingRsvpsToCal());
        holder.calendarName.setText(preferences.getValue("current_calendar_name"));
        holder.toggle.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                // requestPermissions calls back at once when both permissions are already granted;
                // otherwise the callback runs after the system dialog answers.
                permissions.requestPermissions(35, (requested, requestCode, granted) -> {
                    if (granted) {
                        applyToggle(button, true);
                    } else {
                        // The change listener is still attached here, so this fires it again with
                        // false, which reaches applyToggle and stores the setting as off.
                        button.setChecked(false);
                    }
                }, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            } else {
                applyToggle(button, false);
            }
        });
    }

    /**
     * The listener hears of the change before it is stored, so it still sees the old setting.
     */
    public final void applyToggle(CompoundButton button, boolean isChecked) {
        if (listener != null) {
            // The name passed is the switch's own text, not the calendar name shown below it.
            listener.onCalendarSelected(button.getText().toString(), isChecked);
        }
        AppPreferences.peekInstance().setShouldAddGoingRsvpsToCal(isChecked);
        // Rebinding row 0 reloads the switch and the calendar name from the preferences just
        // written.
        notifyItemChanged(0);
    }

    public static class SyncViewHolder extends RecyclerView.ViewHolder {
        public final CompoundButton toggle;
        public final TextView calendarName;

        public SyncViewHolder(View itemView) {
            super(itemView);
            toggle = itemView.findViewById(R.id.ics_switch);
            calendarName = itemView.findViewById(R.id.ics_calendar_name);
        }
    }
}
