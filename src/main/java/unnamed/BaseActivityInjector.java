package unnamed;

import com.elvavik.library.core.base.BaseActivity;

/**
 * Entry point the generated activity component implements to fill BaseActivity's injected fields.
 */
public interface BaseActivityInjector {
  void injectActivity(BaseActivity baseActivity);
}
