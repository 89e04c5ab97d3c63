/*
 * Keeps one PendingCall per artist id for track and untrack requests still waiting on the server.
 * updateTracking cancels any earlier call for that artist, applies the new status, sends the
 * request through BitApiClient, records the call and emits on statusSubject. On success the record
 * is removed and the status is written to the database. On failure the old status goes back to
 * callback and a toast is shown. copyStatusesInto and applyTrackedStatus let readers see statuses
 * the server has not yet confirmed.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import com.jakewharton.rxrelay3.BehaviorRelay;

import android.content.Context;

import com.elvavik.R;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 艺术家关注管理器：负责处理关注/取关的网络请求与状态缓存。
 *
 * <p>职责：
 * - 持有并管理待处理的网络请求（防重复）
 * - 乐观更新本地状态并通知状态回调
 * - 请求失败时自动回滚并提示用户
 */
public final class TrackingManager {

    public static final String TAG = TrackingManager.class.getSimpleName();

    /**
     * 上下文：用于发起网络请求与访问数据库。
     */
    public final Context context;
    /**
     * 状态回调：通知关注状态变化（artistId, status）。
     */
    public final Function2 callback;
    /**
     * 状态流：待处理请求或关注状态变化时发射事件。
     */
    public final BehaviorRelay statusSubject;

    /**
     * 待处理的网络请求：artistId -> PendingCall。
     * <p>用于防止并发重复请求，并支持取消已发起的网络调用。</p>
     */
    public HashMap<Integer, PendingCall> pendingCalls;

    /**
     * 构造函数。
     *
     * @param context  上下文
     * @param callback 状态回调
     */
    public TrackingManager(Context context, Function2 callback) {
        this.context = context;
        this.callback = callback;
        this.statusSubject = BehaviorRelay.create();
        this.pendingCalls = new HashMap<Integer, PendingCall>();
        Collections.synchronizedMap(pendingCalls);
    }

    /**
     * 将待处理请求的关注状态复制到外部映射。
     */
    public final void copyStatusesInto(HashMap out) {
        // Writes Integer ids to int statuses; entries already in out under the same ids are
        // overwritten.
        for (Map.Entry<Integer, PendingCall> entry : pendingCalls.entrySet()) {
            out.put(entry.getKey(), entry.getValue().getStatus());
        }
    }

    /**
     * 将待处理状态覆盖到艺术家模型，保证 UI 与请求一致。
     *
     * @param artist 待更新的艺术家模型
     * @return 是否存在待处理状态并已覆盖
     */
    public final boolean applyTrackedStatus(ArtistStub artist) {
        // getId() is boxed to Integer for the lookup, the same key form updateTracking uses.
        PendingCall pendingCall = pendingCalls.get(artist.getId());
        if (pendingCall != null) {
            artist.setTrackedStatus(pendingCall.getStatus());
            // A true result means the model now shows a status the server has not confirmed.
            return true;
        }
        return false;
    }

    /**
     * 获取状态流。
     */
    public final Observable getStatusSubject() {
        return statusSubject;
    }

    /**
     * 发射状态变更事件。
     */
    public final void emitStatus() {
        // BehaviorRelay replays its latest value, so subscribers arriving after any emit get true
        // at once; the value carries no data, only the signal to re-read pending statuses.
        statusSubject.accept(true);
    }

    /**
     * 切换关注状态（乐观更新）。
     * <p>当前状态为 5 时不处理。</p>
     */
    public final void toggleTracking(ArtistStub artist) {
        if (artist.getTrackedStatus() == 5) {
            return;
        }
        boolean isFollowing = ArtistFollowUtils.isFollowing(artist);
        // Example: an artist that ArtistFollowUtils reports as followed is sent status 1, and any
        // other artist is sent 3.
        int status = (isFollowing) ? 1 : 3;
        updateTracking(artist, status);
    }

    /**
     * 发起关注/取关请求并处理回滚。
     *
     * <p>流程：</p>
     * <p>1) 记录旧状态  2) 移除旧请求  3) 乐观更新并通知 UI</p>
     * <p>4) 调用后端接口  5) 成功后写入本地持久化  6) 失败则回滚并提示</p>
     */
    public final void updateTracking(ArtistStub artist, int status) {

        // Captured before the model changes so the error path can pass it to callback; that path
        // does not write it back into artist.
        int oldStatus = artist.getTrackedStatus();
        int artistId = artist.getId();

        // 防重复：移除并取消旧请求
        PendingCall existing = pendingCalls.remove(artistId);
        if (existing != null) {
            // If the cancelled call then reaches onError, isCanceled() is true and the entry put
            // below for this id makes that handler return without rolling back.
            existing.cancel();
        }

        // 乐观更新：更新模型与 UI 回调
        artist.setTrackedStatus(status);
        // callback hears the new status before any server reply; an error later sends oldStatus
        // through the same callback.
        callback.invoke(artistId, status);

        // 发起后端请求
        Call call = BitApiClient.fromContext(context)
                .trackOrUntrackArtist(artistId, status, new ApiCallback() {
                    @Override
                    public void onSuccess(Call call, Response response) {
                        // 完成请求，移除待处理记录
                        pendingCalls.remove(artistId);
                        // 写入本地持久化
                        DatabaseHelper.get().core(context)
                                .updateArtistTrackingStatus(artist.getId(), status);
                        // 重置本地同步时间
                        AppPreferences.peekInstance().getMediaStore().setLastSyncTime(0L);
                    }

                    @Override
                    public void onError(Call call, ApiError apiError) {
                        // 被取消且已有新请求进行中，则忽略本次错误
                        if (call.isCanceled() && pendingCalls.get(artistId) != null) {
                            Log2.logDebug(TAG, "Tracking/Untracking canceled but another call is in progress for artist_id", artistId);
                            return;
                        }

                        // 回滚：恢复旧状态并提示用户
                        Log2.logDebug(TAG, "Tracking/Untracking error", apiError.getErrorMessage());
                        callback.invoke(artistId, oldStatus);
                        emitStatus();

                        pendingCalls.remove(artistId);
                        ToastUtils.show(context, R.string.unfortunately_an_error_has_occurred, false);
                    }
                });

        // 记录最新待处理请求
        pendingCalls.put(artistId, new PendingCall(call, status));
        // Emits after the put, so subscribers reading copyStatusesInto or applyTrackedStatus
        // already see the new pending status.
        emitStatus();
    }

    /**
     * 表示一个已排队但尚未完成的网络请求。
     */
    public static final class PendingCall {
        public final Call call;
        public final int status;

        public PendingCall(Call call, int status) {
            this.call = call;
            this.status = status;
        }

        /**
         * Cancels only the network call; the entry in pendingCalls stays until a caller removes
         * it.
         */
        public final void cancel() {
            call.cancel();
        }

        public final int getStatus() {
            return this.status;
        }
    }

}
