/*
 * Feeds a RecyclerView with a fixed list of preset date ranges, followed by one extra row for
 * choosing a custom range. The presets are computed once, in the constructor, from the current
 * time. Preset rows take their title, date text and checked state from selectedIndex. Clicks on a
 * preset or on the custom row are reported through the optional listener. Each row is a sixth of
 * the container width passed in.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DateRangeAdapter extends RecyclerView.Adapter {

    public final BaseActivity activity;
    public final List<DateRange> items = new ArrayList<>();
    public final int containerWidth;
    /**
     * Index into items of the checked preset. The value -1 means no row is shown as checked.
     */
    public int selectedIndex = -1;
    public DateRangeListener listener;

    public interface DateRangeListener {
        void onRangeSelected(DateRange range);

        void onCustomRangeClick();
    }

    public DateRangeAdapter(BaseActivity activity, int containerWidth) {
        this.activity = activity;
        this.containerWidth = containerWidth;

        populateRanges();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; // +1 for the custom range view holder
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a preset row, and the single position at items.size() is type 2, the custom
        // row. With the 8 presets, positions 0 to 7 are type 1 and position 8 is type 2.
        if (position < items.size()) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The custom row is fully set up when it is created, so only preset rows need binding
        // here.
        if (holder instanceof DateRangeViewHolder) {
            ((DateRangeViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                // Each row gets a sixth of the container width, so a width of 720 gives 120.
                return new DateRangeViewHolder(new DateRangeItemView(activity, containerWidth / 6));
            }

            case 2: {
                SimpleItemViewHolder itemViewHolder = new SimpleItemViewHolder(activity, parent, containerWidth / 6);
                itemViewHolder.setTitle(activity.getString(StringRes.customRangeTitle));
                itemViewHolder.setIconResource(ColorRes2.customRangeIcon);
                // The listener is read at click time, so a listener set after the row was created
                // is still used.
                itemViewHolder.setItemClickListener(view -> {
                    if (listener != null) {
                        listener.onCustomRangeClick();
                    }
                });
                return itemViewHolder;
            }
        }

        // An unknown view type is logged and yields null instead of a holder.
        DebugLog.report("no viewtype found for: ", viewType);
        return null;
    }

    /**
     * Appends the presets in display order. The constructor calls it, and calling it again appends
     * a second copy of every preset.
     */
    public final void populateRanges() {
        items.add(DateRange.firstPreset());
        items.add(DateRange.secondPreset());

        // Tonight runs from 16 hours after today() to 10 hours after that. If today() is midnight,
        // that is 16:00 to 02:00 the next day.
        LocalDateTimeValue tonight = DateUtil.today().plusHours(16);
        DateRange tonightRange = DateRange.create("tonight", DateUtil.toRangeBound(tonight), DateUtil.toRangeBound(tonight.plusHours(10)));
        tonightRange.setTag("tonight");
        items.add(tonightRange);

        LocalDateTimeValue tomorrow = DateUtil.today().plusDays(1);
        // Tomorrow starts one day after today() and ends one day plus two hours later.
        DateRange tomorrowRange = DateRange.create(
            "tomorrow",
            DateUtil.toRangeBound(tomorrow),
            DateUtil.toRangeBound(tomorrow.plusDays(1).plusHours(2)));
        tomorrowRange.setTag("tomorrow");
        items.add(tomorrowRange);

        // Starts at the Friday that atDayOfWeek picks for now, and ends two hours after the Monday
        // it picks for a week from now.
        LocalDateTimeValue thisWeekendStart = DateUtil.atDayOfWeek(LocalDateTimeValue.now(), Weekday.FRIDAY);
        LocalDateTimeValue thisSunday = DateUtil.atDayOfWeek(LocalDateTimeValue.now().plusWeeks(1), Weekday.MONDAY);
        items.add(DateRange.create(
            "this_weekend",
            DateUtil.toRangeBound(thisWeekendStart),
            DateUtil.toRangeBound(thisSunday.plusHours(2))));

        LocalDateTimeValue thisWeekStart = DateUtil.today().plusHours(16);
        LocalDateTimeValue thisWeekEnd = DateUtil.atDayOfWeek(LocalDateTimeValue.now().plusWeeks(1), Weekday.MONDAY);
        items.add(DateRange.create(
            "this_week",
            DateUtil.toRangeBound(thisWeekStart),
            DateUtil.toRangeBound(thisWeekEnd)));

        LocalDateTimeValue nextWeekStart = DateUtil.atDayOfWeek(LocalDateTimeValue.now().plusWeeks(1), Weekday.MONDAY);
        LocalDateTimeValue nextWeekEnd = DateUtil.atDayOfWeek(LocalDateTimeValue.now().plusWeeks(2), Weekday.MONDAY);
        items.add(DateRange.create(
            "next_week",
            DateUtil.toRangeBound(nextWeekStart),
            DateUtil.toRangeBound(nextWeekEnd.plusHours(2))));

        // Runs from day 1 of the month after today() to two hours past the same day one month
        // later. From any date in March, that is April 1 to May 1 plus two hours.
        LocalDateTimeValue nextMonthStart = DateUtil.today().plusMonths(1).withDayOfMonth(1);
        LocalDateTimeValue nextMonthEnd = nextMonthStart.plusMonths(1);
        items.add(DateRange.create(
            "next_month",
            DateUtil.toRangeBound(nextMonthStart),
            DateUtil.toRangeBound(nextMonthEnd.plusHours(2))));
    }

    /**
     * Matches by equals and checks the first equal preset, then redraws every row. A range that is
     * not in the list leaves the selection unchanged.
     */
    public void setSelectedRange(DateRange range) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(range)) {
                selectedIndex = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void setListener(DateRangeListener listener) {
        this.listener = listener;
    }

    public class DateRangeViewHolder extends RecyclerView.ViewHolder {
        public final DateRangeItemView rangeView;

        public DateRangeViewHolder(View itemView) {
            super(itemView);

            rangeView = (DateRangeItemView) itemView;
            // A click checks this view at once and reports the preset at the holder's current
            // position. It does not change selectedIndex; only setSelectedRange does.
            rangeView.setOnClickListener(v -> {
                DateRangeViewHolder.this.rangeView.setChecked(true);
                if (adapter().listener != null) {
                    adapter().listener.onRangeSelected(adapter().items.get(getAdapterPosition()));
                }
            });
        }

        private DateRangeAdapter adapter() {
            return DateRangeAdapter.this;
        }

        public void bind() {
            // Looks up the item by the holder's adapter position rather than by the position
            // passed to onBindViewHolder.
            DateRange range = adapter().items.get(getAdapterPosition());
            rangeView.setTitle(range.getTitle(adapter().activity));
            rangeView.setDateRangeText(range.getDateRangeText(adapter().activity));
            // Only the row whose position equals selectedIndex is shown as checked.
            rangeView.setChecked(adapter().selectedIndex == getAdapterPosition());
        }
    }
}
