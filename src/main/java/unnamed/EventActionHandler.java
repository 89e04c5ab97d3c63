/*
 * Declares callbacks for opening an event from a feed source and for building the menu listener
 * for an event.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.util.BitBundle;

public interface EventActionHandler {
  void openEvent(FeedSource source, EventStub event, BitBundle args);
  EventMenu.EventMenuListener createEventMenuListener(BaseActivity activity, FeedSource source, BitBundle extras);
}
