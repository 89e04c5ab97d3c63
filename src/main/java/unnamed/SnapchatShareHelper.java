package unnamed;

import android.graphics.Bitmap;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;

/**
 * Shares a page to Snapchat through Snap Kit's creative API. An event gets a sticker that
 * SnapStickerBuilder draws (its artist, "going" and its venue); an artist or venue opens Snapchat's
 * camera with the app's link attached.
 */
public class SnapchatShareHelper {
    static final String ATTACHMENT_URL = "https://www.concertapp.example/";

    private final BaseActivity activity;

    public SnapchatShareHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void share(int id) {
        share(id, null);
    }

    public void share(int id, EventStub event) {
        SnapShareApi api = SnapCreativeEntry.getApi(activity);
        if (event == null) {
            SnapShareContent content = new CameraShareContent();
            content.setAttachmentUrl(ATTACHMENT_URL);
            api.send(content);
            return;
        }
        SnapStickerBuilder.create(activity)
                .setArtistName(event.getArtistName() != null ? event.getArtistName() : event.getTitle())
                .setVenueName(event.getVenueNameOr(""))
                .setImageUrl(event.getMediaImageUrl(false))
                .setListener(new SnapStickerBuilder.RenderListener() {
                    @Override
                    public void onError(Exception exc) {
                        Log2.logWarning("SnapchatShareHelper", "no sticker for event", id);
                    }

                    @Override
                    public void onRendered(Bitmap bitmap) {
                        SnapStickerBuilder.shareToSnapchat(activity, api, bitmap);
                    }
                })
                .load();
    }
}
