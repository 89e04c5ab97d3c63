/*
 * Holds a section title row: create inflates section_header inside the parent without attaching
 * it, the constructor caches the title and action views, and the two setters fill them as the
 * adapter binds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

/**
 * A list section's title row; the action at its end shows only once a listener is set.
 */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView action;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.section_header_title);
        action = itemView.findViewById(R.id.section_header_action);
    }

    public static SectionHeaderViewHolder create(ViewGroup parent) {
        return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public SectionHeaderViewHolder setOnActionClickListener(View.OnClickListener listener) {
        action.setOnClickListener(listener);
        // A null listener hides the action with GONE, so a recycled row that had an action loses
        // it. Returns this so calls can be chained after create.
        action.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        return this;
    }
}
