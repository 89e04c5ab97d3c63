package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.net.BitApi;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import javax.inject.Inject;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Files the user's reports with support through the app's API.
 */
public class SupportComponent {
    private final BitApi bitApi;

    @Inject
    public SupportComponent(BitApiClient client) {
        this.bitApi = client.bitApi;
    }

    /**
     * Reports an activity feed item, or the comment on it when one is given. The post's own text,
     * when the item is stored locally, goes before the user's details.
     */
    public Single<JsonObject> reportFeedItem(Context context, int feedId, ActivityFeedItem feedItem, Comment comment, int type, String details) {
        JsonObject body = new JsonObject();
        body.addProperty("flag_type", type);
        String message = details;
        if (feedItem != null && ("posted".equals(feedItem.getDescriptionKey()) || "commented".equals(feedItem.getDescriptionKey()))
                && feedItem.getObject() != null && feedItem.getObject().getPost() != null) {
            message = "Activity Feed Post Comment - '" + feedItem.getObject().getPost().getMessage() + "'\n\nReport Message - " + details;
        }
        body.addProperty("message", message);
        if (comment != null) {
            body.addProperty("comment_id", comment.getId());
        }
        return Single.fromCallable(() -> {
            Response<JsonObject> response = bitApi.call("activities/" + feedId + "/report", body).execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reports a problem with an event: the type the user picked (10 to 13, or "other") and what
     * they wrote. The answer comes on the main thread, where the report screen closes.
     */
    public Single<JsonObject> submitFlagEvent(Context context, EventStub event, int type, String details) {
        JsonObject body = new JsonObject();
        body.addProperty("flag_type", type);
        body.addProperty("message", details);
        return Single.fromCallable(() -> {
            Response<JsonObject> response = bitApi.call("events/" + event.getId() + "/report", body).execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Tells support about an event of the artist that the app doesn't list: what the user gave
     * (a ticket link, or a date and city), one "- field: value" line each.
     */
    public Single<JsonObject> submitMissingEvent(Context context, ArtistStub artist, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return Single.fromCallable(() -> {
            Response<JsonObject> response = bitApi.call("artists/" + artist.getId() + "/missing_events", body).execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        }).subscribeOn(Schedulers.io());
    }
}
