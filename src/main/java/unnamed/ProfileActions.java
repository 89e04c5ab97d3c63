package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.util.BitBundle;

/**
 * What the account profile screen opens: the settings.
 */
public interface ProfileActions {
    void openSettings(BaseActivity baseActivity, BitBundle bitBundle);
}
