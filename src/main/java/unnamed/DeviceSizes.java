package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceSizes {

    private DeviceSizes() {
    }

    /**
     * The screen's size class: 1 small, 2 normal, 3 large, 4 xlarge, 0 undefined.
     */
    public static int getSizeCategory(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
