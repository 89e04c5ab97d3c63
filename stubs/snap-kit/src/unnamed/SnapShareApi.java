/*
 * Stand-in for Snap Kit's creative kit (not served): sends a share to Snapchat. It builds the share
 * intent for Snapchat's package, with the sticker image as a content URI of the app's file provider,
 * and starts it; Snapchat isn't installed here, so no app receives it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

public final class SnapShareApi {
    public static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    public static final String EXTRA_ATTACHMENT_URL = "attachmentUrl";
    public static final String EXTRA_STICKER = "sticker";

    private final Context context;

    SnapShareApi(Context context) {
        this.context = context;
    }

    public void send(SnapShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(SNAPCHAT_PACKAGE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (content.attachmentUrl != null) {
            intent.putExtra(EXTRA_ATTACHMENT_URL, content.attachmentUrl);
        }
        StickerItem sticker = content.sticker;
        if (sticker != null) {
            Uri uri = FileProvider.getUriForFile(context, "com.elvavik.fileprovider", sticker.file);
            intent.putExtra(EXTRA_STICKER, uri);
            intent.putExtra("stickerWidth", sticker.width);
            intent.putExtra("stickerHeight", sticker.height);
            intent.putExtra("stickerPosX", sticker.posX);
            intent.putExtra("stickerPosY", sticker.posY);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log2.logWarning("SnapShareApi", "Snapchat is not installed");
        }
    }
}
