/*
 * Lists event stubs as date rows. Each new holder gets a click listener that sends the holder's
 * current adapter position to the base adapter's onClick. Binding wraps each stub in an
 * ArtistEvent with the flags true and false.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;

import kotlin.Unit;

public final class EventAdapter extends BaseItemAdapter {

    public void bindEvent(DateViewHolder dateViewHolder, EventStub eventStub, int i) {
        dateViewHolder.bind(new ArtistPageItem.ArtistEvent(eventStub, true, false));
    }

    @Override
    public DateViewHolder createItemViewHolder(ViewGroup viewGroup, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        DateViewHolder holder = DateViewHolder.Companion.create(viewGroup);
        // The position is read at click time, not at creation, so it stays correct when the holder
        // is recycled; it is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
        holder.setClickListener((eventStubObj, isPast) -> handleClick$lambda$1(this, holder, (EventStub) eventStubObj, (Boolean) isPast));
        return holder;
    }

    public static Unit handleClick$lambda$1(EventAdapter eventAdapter, DateViewHolder dateViewHolder, EventStub eventStub, boolean isPast) {
        eventAdapter.onClick(dateViewHolder.getBindingAdapterPosition());
        return Unit.INSTANCE;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindEvent((DateViewHolder) viewHolder, (EventStub) item, position);
    }
}
