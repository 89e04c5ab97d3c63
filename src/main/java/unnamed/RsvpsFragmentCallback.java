/*
 * Single-method callback taking an RsvpsFragment, so a lambda can implement it.
 */
package unnamed;

import com.elvavik.library.profile.rsvp.RsvpsFragment;

public interface RsvpsFragmentCallback {
    void accept(RsvpsFragment fragment);
}
