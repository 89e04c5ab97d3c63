/*
 * Maps any festival-tracking change to the current user's full follower list; the uri's content is
 * ignored.
 */
package com.elvavik.library.search.discover;

import android.net.Uri;

import com.elvavik.library.core.database.ElvavikDao;

import java.util.List;

import unnamed.CurrentUser;
import io.reactivex.rxjava3.functions.Function;

public final class FestivalFollowerMapper implements Function<Object, Object> {
  public final ElvavikDao dao;

  public final CurrentUser currentUser;

  public FestivalFollowerMapper(ElvavikDao dao, CurrentUser currentUser) {
    super();
    this.dao = dao;
    this.currentUser = currentUser;
  }

  public final List apply(Uri it) {
    it.getClass();
    // The user id is read on each change, and the uri is only null-checked.
    return this.dao.getFestivalsFollower(this.currentUser.getUserId());
  }

  @Override
  public Object apply(Object value) {
    return apply((Uri) value);
  }

}
