package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;

/**
 * Takes the linked accounts of a synced-accounts response (with the response headers) and stores
 * them.
 */
public interface AccountSyncListener {
    void syncAccounts(Context context, UsersSyncedAccounts usersSyncedAccounts, Bundle bundle);
}
