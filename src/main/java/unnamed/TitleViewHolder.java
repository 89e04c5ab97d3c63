/*
 * Builds a section-title row entirely in code, with no layout file. create makes a plain TextView
 * that fills the row's width and wraps it in a holder, and setTitle replaces its text each time
 * the row is bound.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one section title.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    /**
     * Private, so holders are only made through create, which builds the view this holder keeps.
     */
    private TitleViewHolder(TextView title) {
        super(title);
        mTitle = title;
    }

    public static TitleViewHolder create(ViewGroup parent) {
        TextView title = new TextView(parent.getContext());
        // 16dp converted to pixels for the screen's density and truncated to an int, for example
        // 42 px at density 2.625; the bottom then gets half of that, 21 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleViewHolder(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
