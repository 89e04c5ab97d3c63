/*
 * Shows festivals as a horizontal list inside a single list row. bindFestivals builds a new
 * FestivalAdapter on each bind, passes in the list through CollectionUtils2.copyToList along with
 * both callbacks, and sets the adapter on the inner RecyclerView. The adapter unwraps each
 * FestivalWrapper into a festival and a follower for its row. It sends the row's clicks and follow
 * toggles through its own callback fields, and skips a callback that is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalStub;

import java.util.List;
import kotlin.Unit;

public final class FestivalListViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);
    public static final int ITEM_SPACING = 8;
    public final FestivalListBinding binding;

    public FestivalListViewHolder(FestivalListBinding festivalListBinding) {
        super(festivalListBinding.getRoot());
        this.binding = festivalListBinding;
    }

    /**
     * Because a new adapter is set on each bind, the callbacks always come from the latest bind.
     */
    public final void bindFestivals(List list, UnaryInvoker function1, BinaryInvoker festivalAdapterOrNull) {
        FestivalAdapter festivalAdapter = new FestivalAdapter();
        festivalAdapter.setItems(CollectionUtils2.copyToList(list));
        festivalAdapter.setOnFestivalClick(function1);
        festivalAdapter.setOnFollowChanged(festivalAdapterOrNull);
        this.binding.festivalList.setAdapter(festivalAdapter);
    }

    public static final class FestivalAdapter extends RecyclerView.Adapter {
        /**
         * Gets each follow toggle with the festival and the new flag; may be null.
         */
        public BinaryInvoker onFollowChanged;
        public UnaryInvoker onFestivalClick;
        /**
         * Null until setItems is called; getItemCount counts a null list as empty.
         */
        public List items;

        /**
         * Sends a follow toggle to onFollowChanged with the flag boxed; nothing happens when no
         * listener is set.
         */
        public static Unit _init_$lambda$0(FestivalAdapter festivalAdapter, FestivalStub festivalStub, boolean z) {
            BinaryInvoker binaryInvoker = festivalAdapter.onFollowChanged;
            if (binaryInvoker != null) {
                binaryInvoker.invoke(festivalStub, (Boolean) z);
            }
            return Unit.INSTANCE;
        }

        /**
         * Sends a festival tap to onFestivalClick; nothing happens when no listener is set.
         */
        public static Unit _init_$lambda$1(FestivalAdapter festivalAdapter, FestivalStub festivalStub) {
            UnaryInvoker function1 = festivalAdapter.onFestivalClick;
            if (function1 != null) {
                function1.invoke(festivalStub);
            }
            return Unit.INSTANCE;
        }

        public final void setOnFestivalClick(UnaryInvoker onFestivalClick) {
            this.onFestivalClick = onFestivalClick;
        }

        public final void setOnFollowChanged(BinaryInvoker follow) {
            this.onFollowChanged = follow;
        }

        public final void setItems(List items) {
            this.items = items;
        }

        @Override
        public FestivalViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            return FestivalViewHolder2.factory.create(parent);
        }

        public void bindFestival(FestivalViewHolder2 festivalViewHolder, int position) {
            List list = this.items;
            // Guards against a null list by passing a null festival and follower, though a null
            // list gives a count of 0, so there is nothing to bind.
            FestivalWrapper festivalWrapper = list != null ? (FestivalWrapper) list.get(position) : null;
            festivalViewHolder.bind(festivalWrapper != null ? festivalWrapper.getFestival() : null, festivalWrapper != null ? festivalWrapper.getFollower() : null);
            // The lambdas read the adapter's callback fields when tapped, so a setter called after
            // binding still takes effect.
            festivalViewHolder.setOnFestivalClick(stub -> _init_$lambda$1(this, (FestivalStub) stub));
            festivalViewHolder.setOnFollowToggle((stub, z) -> FestivalListViewHolder.FestivalAdapter._init_$lambda$0(this, (FestivalStub) stub, (Boolean) z));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFestival((FestivalViewHolder2) holder, position);
        }

        @Override
        public int getItemCount() {
            List list = this.items;
            return list != null ? list.size() : 0;
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final FestivalListViewHolder create(ViewGroup parent) {
            FestivalListBinding festivalListBinding = FestivalListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; the layout manager is set once, at
            // inflation, not on each bind.
            festivalListBinding.festivalList.setLayoutManager(new LinearLayoutManager(festivalListBinding.getRoot().getContext(), 0, false));
            return new FestivalListViewHolder(festivalListBinding);
        }

        public Companion() {
        }
    }
}
