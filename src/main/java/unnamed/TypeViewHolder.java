/*
 * RecyclerView holder that inflates ItemLayouts.typeItem, finds its label, and shows a localized
 * name for a type key. A click on the row reports the holder's adapter position at click time to
 * the OnItemClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TypeViewHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public TypeViewHolder(ViewGroup parent, final OnItemClickListener listener) {
        // attachToRoot is false, so parent supplies the layout params while RecyclerView adds the
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(ItemLayouts.typeItem, parent, false));

        label = itemView.findViewById(ArtistViewIds.label);

        itemView.setOnClickListener(v -> {
            // Read at click time rather than bind time, so the position follows later inserts and
            // moves; it is RecyclerView.NO_POSITION (-1) when the holder has no adapter position,
            // and that -1 is passed on unchanged.
            int position = getAdapterPosition();
            listener.onClick(position);
        });
    }

    public void bindType(String type) {
        String resolvedType;
        // A switch on a String calls type.hashCode(), so a null type throws NullPointerException;
        // any key outside the five listed, including a different case such as "Artist", shows the
        // unknown label.
        switch (type) {
            case "artist":
                resolvedType = label.getContext().getString(DialogStrings.artistType);
                break;
            case "user":
                resolvedType = label.getContext().getString(DialogStrings.userType);
                break;
            case "event":
                resolvedType = label.getContext().getString(DialogStrings.eventType);
                break;
            case "venue":
                resolvedType = label.getContext().getString(DialogStrings.venueType);
                break;
            case "festival":
                resolvedType = label.getContext().getString(DialogStrings.festivalType);
                break;
            default:
                resolvedType = label.getContext().getString(DialogStrings.unknownType);
                break;
        }
        label.setText(resolvedType);
    }

}
