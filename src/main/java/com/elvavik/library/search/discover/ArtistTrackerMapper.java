/*
 * Maps an artist id to the current user's tracker. It reads the database on each emission, so it
 * uses whatever user CurrentUser reports when the change arrives.
 */
package com.elvavik.library.search.discover;

import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.Tracker;

import unnamed.CurrentUser;
import io.reactivex.rxjava3.functions.Function;

public final class ArtistTrackerMapper implements Function<Object, Object> {
  public final CurrentUser currentUser;
  public final ElvavikDao dao;

  public ArtistTrackerMapper(CurrentUser currentUser, ElvavikDao dao) {
    super();
    this.currentUser = currentUser;
    this.dao = dao;
  }

  /** Returns the stored tracker, or an untracked one when none is stored. */
  public final Tracker apply(Integer it) {
    // A null id throws here, before any lookup.
    it.getClass();
    int userId = this.currentUser.getUserId();
    Tracker artistTracker = this.dao.getArtistTracker(it, userId);
    // Example: id 42 for user 7 with no stored row gives Tracker(7, 42, 0).
    return artistTracker == null ? new Tracker(userId, it.intValue(), 0) : artistTracker;
  }

  @Override
  public Object apply(Object value) {
    return apply((Integer) value);
  }

}
