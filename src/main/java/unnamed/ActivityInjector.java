package unnamed;

import com.elvavik.activity.HttpDeeplinkExchangeActivity;

/**
 * The activity component's entry point that injects HttpDeeplinkExchangeActivity.
 */
public interface ActivityInjector {
    void injectHttpDeeplinkExchangeActivity(HttpDeeplinkExchangeActivity activity);
}
