/*
 * A PreferenceStore built from a context that adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;

public class UserStore extends PreferenceStore {

    public UserStore(Context context) {
        super(context);
    }
}
