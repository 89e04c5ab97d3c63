/*
 * Shows one checkbox row for each entry of experiences: PRIME always, and DEBUG as well after
 * setDebugMode(true). Binding reads a row's checked state from AppPreferences, writes it back on
 * each toggle and then tells the listener, if one is set, which experience changed. setDebugMode
 * rebuilds the list and redraws the rows.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket concierge rows: one checkbox per concierge experience, kept in the concierge's
 * preferences (unnamed.AppPreferences). "prime" is the local prime override that the concierge
 * chat reads; "debug" shows only while debug mode is on.
 */
public class TicketConciergeAdapter extends RecyclerView.Adapter<TicketConciergeAdapter.Holder> {

    public static final String PRIME = "prime";
    public static final String DEBUG = "debug";

    public interface Listener {
        void onConciergeToggled(String ticketConciergeExperience, boolean enabled);
    }

    /**
     * The list order is the row order: PRIME is at position 0 and DEBUG, when present, at position
     * 1.
     */
    private final List<String> experiences = new ArrayList<>();
    private Listener listener;

    public TicketConciergeAdapter() {
        experiences.add(PRIME);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Calling this again with the same value still clears the list, rebuilds it and redraws the
     * rows.
     */
    public void setDebugMode(boolean debugMode) {
        experiences.clear();
        experiences.add(PRIME);
        if (debugMode) {
            experiences.add(DEBUG);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.ticket_concierge_row_padding);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String experience = experiences.get(position);
        AppPreferences preferences = AppPreferences.Companion.requireInstance();
        // Any row that isn't PRIME is treated as the debug row, for both its label and its stored
        // flag.
        boolean prime = PRIME.equals(experience);
        // The listener is cleared first so that setChecked on a recycled row doesn't fire the
        // previous row's listener and write that row's preference.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(prime ? R.string.ticket_concierge_prime : R.string.ticket_concierge_debug);
        holder.checkBox.setChecked(prime ? preferences.isPrimeChecked() : preferences.isDebugModeChecked());
        // experience and prime are captured at each bind, so a toggle updates the flag of the
        // experience that the row currently shows.
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (prime) {
                preferences.setPrimeChecked(checked);
            } else {
                preferences.setDebugModeChecked(checked);
            }
            if (listener != null) {
                listener.onConciergeToggled(experience, checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return experiences.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        Holder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
