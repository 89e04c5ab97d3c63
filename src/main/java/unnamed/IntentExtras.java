/*
 * Gets a Place or a Status from an intent. Each method passes the intent and then the context to
 * Preconditions.n with a message. It then passes the intent, the key "selected_place" or "status",
 * and the matching CREATOR to SafeParcelableSerializer.b, and casts what comes back. The context
 * is used only in the Preconditions.n call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.internal.PlaceEntity;

public abstract class IntentExtras {

    public static Place getSelectedPlace(Context context, Intent intent) {
        Preconditions.n(intent, "intent must not be null");
        Preconditions.n(context, "context must not be null");
        return (Place) SafeParcelableSerializer.b(intent, "selected_place", PlaceEntity.CREATOR);
    }

    public static Status getStatus(Context context, Intent intent) {
        Preconditions.n(intent, "intent must not be null");
        Preconditions.n(context, "context must not be null");
        return (Status) SafeParcelableSerializer.b(intent, "status", Status.CREATOR);
    }
}
