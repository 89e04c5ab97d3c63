package unnamed;

import android.content.Context;

public class CalendarStore extends PreferenceStore {

    public CalendarStore(Context context) {
        super(context);
    }
}
