/*
 * Keeps two lists: mAllItems, which every filtering pass reads, and mShownItems, the list
 * ArrayAdapter displays and the filter clears and refills. Rows and picked suggestions both take
 * their text from the label formatter. A formatter or separator set after construction applies
 * from the next draw or filtering pass.
 */
package com.elvavik.library.ticketing.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The suggestions of an auto-complete field: each item shows the label that the formatter makes
 * of it, and typed text matches a label from its start or from the start of any part after the
 * separator (a regular expression), ignoring case.
 */
public class LabelledArrayAdapter<T> extends ArrayAdapter<T> {

    public interface LabelFormatter<T> {
        String format(T item);
    }

    private final List<T> mAllItems;
    private final List<T> mShownItems;
    /**
     * Until a formatter is set, the label is String.valueOf(item), which is "null" for a null
     * item.
     */
    private LabelFormatter<T> mLabelFormatter = String::valueOf;
    private String mLabelSeparator;

    public LabelledArrayAdapter(Context context, int resource, List<T> items) {
        // Making two ArrayList copies means filtering never changes the caller's list, and
        // clearing the shown list never loses the full set.
        this(context, resource, new ArrayList<>(items), new ArrayList<>(items));
    }

    private LabelledArrayAdapter(Context context, int resource, List<T> allItems, List<T> shownItems) {
        // ArrayAdapter gets shownItems itself, so the clear and addAll in publishResults change
        // exactly what the adapter shows.
        super(context, resource, shownItems);
        mAllItems = allItems;
        mShownItems = shownItems;
    }

    public void setLabelFormatter(LabelFormatter<T> labelFormatter) {
        mLabelFormatter = labelFormatter;
    }

    public void setLabelSeparator(String labelSeparator) {
        mLabelSeparator = labelSeparator;
    }

    private String label(T item) {
        return mLabelFormatter.format(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only TextView rows get the label; any other row view keeps what super.getView set.
        if (view instanceof TextView) {
            ((TextView) view).setText(label(getItem(position)));
        }
        return view;
    }

    /**
     * typed must already be trimmed and lower-cased. With separator " - ", the label "Oslo -
     * Norway" and typed "nor", the whole label fails startsWith, but the part "norway" matches.
     */
    private boolean matches(T item, String typed) {
        String label = label(item).toLowerCase(Locale.ROOT);
        if (label.startsWith(typed)) {
            return true;
        }
        if (mLabelSeparator != null) {
            // The separator is applied as a regular expression to the lower-cased label.
            for (String part : label.split(mLabelSeparator)) {
                if (part.startsWith(typed)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> found = new ArrayList<>();
                // Null, empty or all-blank input keeps every item.
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                for (T item : mAllItems) {
                    if (typed.isEmpty() || matches(item, typed)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is emptied first, so results without values leave the list empty
                // rather than stale.
                mShownItems.clear();
                if (results.values != null) {
                    mShownItems.addAll((List<T>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked suggestion is put into the field as its label, not as its toString.
                return label((T) resultValue);
            }
        };
    }
}
