package unnamed;

import android.content.Context;

public class RsvpStore extends PreferenceStore {

    public RsvpStore(Context context) {
        super(context);
    }
}
