/*
 * Tracks festival follow changes: setFollowing records the new follower and publishes the new
 * state at once, then sends the follow or unfollow call on an io thread. When that call completes
 * it runs the follower's handleResponseSync with the application context. observeFollowing replays
 * the latest state to new subscribers, and close cancels any call still running.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.festivals.api.BitFestivalApi;
import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Follows or unfollows festivals for the signed-in user: posts the change to the festivals API,
 * then stores the follower row (festival_tracking), and reports the latest follow state.
 */
public final class FollowManager {
    private static final String TAG = FollowManager.class.getSimpleName();

    public interface Factory {
        FollowManager create();
    }

    private final BitFestivalApi api;
    private final BehaviorRelay<Boolean> following = BehaviorRelay.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * volatile, so a read on another thread sees the latest follower.
     */
    private volatile FestivalFollower follower;

    public FollowManager(BitFestivalApi api) {
        this.api = api;
    }

    public Observable<Boolean> observeFollowing() {
        return following;
    }

    /**
     * The follower set by the last setFollowing, or null before any.
     */
    public FestivalFollower getFollower() {
        return follower;
    }

    public void setFollowing(Context context, int festivalId, int parentId, boolean follow) {
        FestivalFollower changed = FestivalFollower.Companion.create(parentId, AppPreferences.peekInstance().getUserId(), follow);
        follower = changed;
        // The state is published before the web call, so a failure later is only logged and the
        // relay keeps the new value.
        following.accept(follow);
        // Only the application context is captured by the completion callback, not the context
        // that was passed in.
        Context appContext = context.getApplicationContext();
        Completable call = follow ? api.followFestival(festivalId) : api.unfollowFestival(festivalId);
        disposables.add(call.subscribeOn(Schedulers.io())
                .subscribe(() -> changed.handleResponseSync(appContext, null),
                        error -> Log2.reportErrorWithMessage(TAG, error)));
    }

    public void close() {
        disposables.clear();
    }
}
