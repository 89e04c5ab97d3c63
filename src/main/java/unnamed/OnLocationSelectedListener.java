package unnamed;

import com.elvavik.library.core.model.v3.me.UserLocation;

/**
 * Told the location that a login popup page saved for the user.
 */
public interface OnLocationSelectedListener {
    void onLocationSelected(UserLocation location);
}
