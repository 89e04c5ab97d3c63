/*
 * Contract for an object holding one ViewState, with a clear method and an extras map.
 */
package unnamed;

import java.util.Map;

public interface ViewStateHolder
{
    void setState(ViewState state);
    void clear();
    Map getExtras();
    ViewState getState();
}
