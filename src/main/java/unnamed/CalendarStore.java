package unnamed;

import android.content.Context;

public class CalendarStore extends PreferenceStore {

    private static final String SHOW_TUTORIALS = "calendar_show_tutorials";

    public CalendarStore(Context context) {
        super(context);
    }

    public void setShowTutorials(boolean showTutorials) {
        putBoolean(SHOW_TUTORIALS, showTutorials);
    }
}
