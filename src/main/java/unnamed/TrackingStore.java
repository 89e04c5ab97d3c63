package unnamed;

import android.content.Context;

public class TrackingStore extends PreferenceStore {

    public TrackingStore(Context context) {
        super(context);
    }
}
