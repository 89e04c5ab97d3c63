package unnamed;

import android.content.Context;

/**
 * Unlinks the user's Instagram account on the server (the linked-account screen clears the local
 * account itself).
 */
public class InstagramLinker {

    private final Context context;

    public InstagramLinker(Context context) {
        this.context = context;
    }

    public void disconnect() {
        BitApiClient.fromContext(context).disconnectInstagram(null);
    }
}
