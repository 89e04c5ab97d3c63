/*
 * RecyclerView view holder around a TabLayout from TabsBinding. Any tab selection reports a
 * boolean through onTabChanged that is true only for the tab at position 1, and selectTab goes the
 * other way, moving the indicator and selecting tab 1 for true or tab 0 for false. Instances come
 * from FACTORY.create, which inflates the binding for the given container without attaching it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public final class TabLayoutViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY = new Factory(null);

    public Function1 onTabChanged;

    public final TabsBinding binding;

    public TabLayoutViewHolder(TabsBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
        // Only a selection forwards anything; unselect and reselect are left empty.
        viewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener is read when the event fires, so one set after construction, or
                // cleared to null, takes effect at once.
                Function1 listener = TabLayoutViewHolder.this.getOnTabChanged();
                if (listener != null) {
                    // the second tab (position 1) stands for "true"
                    listener.invoke(tab.getPosition() == 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Example: selectTab(true) moves the strip to position 1 with no offset and selects tab 1,
     * which fires onTabSelected and so sends true to onTabChanged; if tab 1 was already selected,
     * only the empty reselect callback runs.
     */
    public final void selectTab(boolean showPastEvents) {
        this.binding.tabLayout.setScrollPosition(showPastEvents ? 1 : 0, 0.0F, true);
        TabLayout tabLayout = this.binding.tabLayout;
        // getTabAt returns null when the layout has fewer tabs than the index asked for.
        tabLayout.selectTab(tabLayout.getTabAt(showPastEvents ? 1 : 0), true);
    }

    public final Function1 getOnTabChanged() {
        return this.onTabChanged;
    }

    public final void setOnTabChanged(Function1 listener) {
        this.onTabChanged = listener;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final TabLayoutViewHolder create(ViewGroup container) {
            return new TabLayoutViewHolder(Objects.requireNonNull(TabsBinding.inflate(ViewUtils.inflaterFor(container), container, false)));
        }
    }
}
