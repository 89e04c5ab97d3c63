package unnamed;

import com.elvavik.library.core.base.BaseComposeActivity;

/**
 * Entry point the generated activity component implements to fill BaseComposeActivity's injected
 * fields.
 */
public interface ComposeActivityComponent {
    void injectComposeActivity(BaseComposeActivity baseComposeActivity);
}
