package unnamed;

import android.content.Intent;

/**
 * Receives every activity result that a BaseActivity gets, for the SDKs that finish their flows
 * there.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
