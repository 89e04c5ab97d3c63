package unnamed;

import android.content.Context;

public class TrackingStore extends PreferenceStore {

    public TrackingStore(Context context) {
        super(context);
    }

    /**
     * The attribution of the session that brought the user in (a deep link, a campaign), kept
     * until a login reports it.
     */
    public SessionSourceAttribution getTrackingInfo() {
        String json = getString("tracking_info");
        return json == null ? null : GsonProvider.getGson().fromJson(json, SessionSourceAttribution.class);
    }

    public void setTrackingInfo(SessionSourceAttribution attribution) {
        putString("tracking_info", attribution == null ? null : GsonProvider.getGson().toJson(attribution));
    }

    public void clear() {
        remove("tracking_info");
    }
}
