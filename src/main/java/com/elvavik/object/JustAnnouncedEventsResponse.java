/*
 * Just-announced event list: supplies the list name "new" and notifies the just-announced URI
 * together with the parent's URIs. The parent event-list handling calls the setters here, which
 * write expiration, has-more and offset into the session settings.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.d.ContentUris2;
import com.elvavik.n.AppSession;

import java.util.ArrayList;

public class JustAnnouncedEventsResponse  extends AbsEventListResponse{

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(ContentUris2.JUST_ANNOUNCED);
        return uris;
    }

    @Override
    protected void setExpiration(long expiration) {
        AppSession.getInstance().getSettings().setExpiration(expiration);
    }

    @Override
    protected String getListName() {
        return "new";
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        AppSession.getInstance().getSettings().setJustAnnouncedHasMore(hasMore);
    }

    /**
     * The argument is added to the stored offset instead of replacing it; e.g. stored 25 plus 25
     * gives 50.
     */
    @Override
    protected void setOffset(int offset) {
        // update the offset
        AppSession.getInstance().getSettings().setJustAnnouncedOffset(
                AppSession.getInstance().getSettings().getJustAnnouncedOffset() + offset
        );
    }

}
