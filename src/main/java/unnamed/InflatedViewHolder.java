/*
 * RecyclerView view holder whose item view is inflated from one of two layouts chosen by a flag;
 * create always uses the default layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InflatedViewHolder extends RecyclerView.ViewHolder {
    public InflatedViewHolder(View itemView) {
        super(itemView);
    }

    public static InflatedViewHolder create(ViewGroup parent) {
        return createWithVariant(parent, false);
    }

    public static InflatedViewHolder createWithVariant(ViewGroup parent, boolean useModernLayout) {
        var layout = useModernLayout ? LayoutRes.modernItem : LayoutRes.defaultItem;
        var inflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches item views itself.
        var view = inflater.inflate(layout, parent, false);
        return new InflatedViewHolder(view);
    }
}
