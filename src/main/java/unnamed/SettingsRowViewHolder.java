package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

/**
 * A settings row (layout listitem_settings_checkbox): a title, an optional subtitle and a
 * checkbox. A toggle row hands taps on its checkbox or text to its ItemBinder with the row's
 * position; an action row, whose checkbox is hidden, hands taps on its text to its ValueBinder.
 */
public class SettingsRowViewHolder extends RecyclerView.ViewHolder {

    /** A toggle row's tap, with the row's current position. */
    public interface ItemBinder {
        void onItemToggled(int position);
    }

    /** An action row's tap; returns whether the tap was consumed. */
    public interface ValueBinder {
        boolean onValueClicked();
    }

    public final TextView title;
    public final TextView subtitle;
    public final CheckBox checkBox;
    public final View value;

    private ItemBinder itemBinder;
    private ValueBinder valueBinder;

    public SettingsRowViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.ls_title);
        subtitle = view.findViewById(R.id.ls_subtitle);
        checkBox = view.findViewById(R.id.ls_checkbox);
        value = view.findViewById(R.id.ls_value);

        checkBox.setOnClickListener(v -> toggle());
        value.setOnClickListener(v -> {
            if (valueBinder != null) valueBinder.onValueClicked();
            else toggle();
        });
    }

    private void toggle() {
        if (itemBinder != null) itemBinder.onItemToggled(getBindingAdapterPosition());
    }

    /** Whether the row view itself takes clicks; the text and checkbox take theirs either way. */
    public boolean isClickEnabled() {
        return true;
    }

    public void setItem(String titleText, String subtitleText, boolean checked, boolean enabled, boolean hideCheckbox) {
        title.setText(titleText);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);
        checkBox.setVisibility(hideCheckbox ? View.GONE : View.VISIBLE);
        itemView.setClickable(isClickEnabled());
    }

    public void setItemBinder(ItemBinder binder) {
        itemBinder = binder;
    }

    public void setValueBinder(ValueBinder binder) {
        valueBinder = binder;
    }
}
