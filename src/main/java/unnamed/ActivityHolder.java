/*
 * Holds one BaseFragmentActivity, set at construction, as this ActivityAware's publicly readable
 * activity.
 */
package unnamed;

import com.elvavik.library.core.base.BaseFragmentActivity;

public final class ActivityHolder implements ActivityAware {
    public final BaseFragmentActivity activity;

    public ActivityHolder(BaseFragmentActivity activity) {
        this.activity = activity;
    }
}
