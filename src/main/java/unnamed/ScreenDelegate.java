package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.util.BitBundle;

/**
 * What every screen's actions can ask of the app: sign the user in before an action goes on.
 */
public interface ScreenDelegate {
    void onActionRequiresLogin(BaseActivity activity, BaseFragment fragment, BitBundle bitBundle, ActionConfig actionConfig);
}
