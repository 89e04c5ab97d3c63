/*
 * Binds each link to a row inflated from venue_media_link_item. At bind time each row resolves its
 * title string and sets the icon. A tap passes the link's external link and that same title to
 * whatever listener is set when the tap happens.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ExternalLinkInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * The venue's media links in a horizontal row: each shows its service's icon and name, and a tap
 * hands on the link and its title.
 */
public final class VenueCarouselAdapter extends RecyclerView.Adapter<VenueCarouselAdapter.LinkHolder> {
    /**
     * Starts empty, so the row shows no items until setItems is called.
     */
    private List<ExternalLinkInfo> items = new ArrayList<>();
    private Function2<Object, Object, ?> clickListener;

    /**
     * Keeps the given list itself as a raw List and redraws every row, since no diff is computed.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setByteClickListener(Function2<Object, Object, ?> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_media_link_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
        ExternalLinkInfo link = items.get(position);
        // The title is resolved once per bind, so the click hands on exactly the text the row
        // displays.
        String title = holder.itemView.getContext().getString(link.getTitleRes());
        holder.icon.setImageResource(link.getImageRes());
        holder.title.setText(title);
        // The listener is read at tap time, so one set after binding still applies, and with no
        // listener a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.invoke(link.getExternalLink(), title);
            }
        });
    }

    public static final class LinkHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        LinkHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.venue_media_link_icon);
            title = view.findViewById(R.id.venue_media_link_title);
        }
    }
}
