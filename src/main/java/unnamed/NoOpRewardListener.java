/*
 * Provides one shared instance of a reward listener that ignores every earned reward it is given.
 */
package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class NoOpRewardListener implements OnUserEarnedRewardListener {
  public static final NoOpRewardListener INSTANCE = new NoOpRewardListener();

  @Override
  public void onUserEarnedReward(RewardItem item) {
    // Intentionally empty.
  }
}
