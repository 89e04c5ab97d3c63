/*
 * Pairs one view holder class with the code that creates its holders and, optionally, the code
 * that fills them from an item. createViewHolder and bindViewHolder pass straight through to the
 * creator and binder given at construction, and nothing is cached, so each createViewHolder call
 * returns whatever the creator makes anew.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.TypedListItem;

import java.util.List;

/**
 * Creates, and optionally binds, the view holders of one row type of a Controller.
 */
public final class ItemFactory {

    public interface Creator {
        RecyclerView.ViewHolder create(ViewGroup parent);
    }

    public interface Binder {
        /**
         * bindViewHolder throws the returned value away, so a binder may return anything,
         * including null.
         */
        Object bind(RecyclerView.ViewHolder holder, TypedListItem<Object> item, int index, List payloads);
    }

    /**
     * Kept for callers only; neither method of this class reads it.
     */
    public final Class<? extends RecyclerView.ViewHolder> holderClass;
    private final Creator creator;
    private final Binder binder;

    public ItemFactory(Class<? extends RecyclerView.ViewHolder> holderClass, Creator creator, Binder binder) {
        this.holderClass = holderClass;
        this.creator = creator;
        this.binder = binder;
    }

    /**
     * With no binder, bindViewHolder on the resulting factory does nothing.
     */
    public static ItemFactory create(Class<? extends RecyclerView.ViewHolder> holderClass, Creator creator) {
        return new ItemFactory(holderClass, creator, null);
    }

    public static ItemFactory createWithBinder(Class<? extends RecyclerView.ViewHolder> holderClass, Creator creator, Binder binder) {
        return new ItemFactory(holderClass, creator, binder);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return creator.create(parent);
    }

    /**
     * Rows made without a binder show nothing that depends on their item.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, TypedListItem<Object> item, int index, List payloads) {
        if (binder != null) {
            binder.bind(holder, item, index, payloads);
        }
    }
}
