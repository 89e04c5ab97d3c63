/*
 * Stores a builder, context, label and anchor view; on zza it passes them, with a null argument,
 * to builder.i and returns its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzgcy;
import com.google.android.gms.internal.ads.zzhbe;

public final class DeferredViewAction implements zzhbe
{

    public final zzgcy builder;
    public final Context context;
    public final String label;
    public final View anchorView;

    public DeferredViewAction(zzgcy builder, Context context, String label, View view, Activity activity)
    {
        this.builder = builder;
        this.context = context;
        this.label = label;
        anchorView = view;
    }

    @Override
    public final ExecutorContext zza(Object obj)
    {
        // The cast to Void succeeds only for null, since Void has no instances; any other argument
        // throws ClassCastException.
        return builder.i(context, label, anchorView, null, (Void)obj);
    }
}
