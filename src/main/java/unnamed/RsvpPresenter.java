package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the user's RSVP for one event to the server. On success the event stub takes the new
 * status and the listener, if any, hears of it; on an error only the listener hears.
 */
public class RsvpPresenter {

    private static final String TAG = "RsvpPresenter";

    public interface Listener {
        void onRsvpSuccessful(int rsvpStatus);

        void onRsvpFailed();
    }

    private final BaseActivity mActivity;
    private final EventStub mEvent;
    private final Listener mListener;

    public RsvpPresenter(BaseActivity activity, EventStub event, Listener listener) {
        mActivity = activity;
        mEvent = event;
        mListener = listener;
    }

    public void submit(int status, String source) {
        BitApiClient.fromContext(mActivity).updateRsvp(mEvent.getId(), status, source, new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                mEvent.setRsvpStatus(status);
                if (mListener != null) {
                    mListener.onRsvpSuccessful(status);
                }
            }

            @Override
            public void onError(Call call, ApiError error) {
                Log2.logDebug(TAG, "rsvp failed", error);
                if (mListener != null) {
                    mListener.onRsvpFailed();
                }
            }
        });
    }
}
