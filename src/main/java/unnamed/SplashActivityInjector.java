package unnamed;

import com.elvavik.library.core.login.SplashActivity;

/**
 * The activity component's entry point that injects SplashActivity.
 */
public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
