/*
 * Chooses an avatar image URL from stored preferences and loads it into an ImageView, falling back
 * to the default avatar drawable. loadAvatar calls getAvatarUrl and, when it gets a URL, builds
 * the request through the shared INSTANCE. buildRequest may attach a callback that holds a second
 * request for the stored local profile image. createPickImageIntent separately builds an intent
 * for picking any image content.
 */
package unnamed;

import com.elvavik.R;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.elvavik.library.core.preference.AppPreferences;

public final class ProfileImageLoader {

    public static final ProfileImageLoader INSTANCE = new ProfileImageLoader();

    public static final Intent createPickImageIntent(
            ) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static final String getAvatarUrl(
            ) {
        final AppPreferences prefs = AppPreferences.peekInstance();
        int mediaId = prefs.getMediaId();
        // Sources are tried in order: a positive media ID, then the user's facebook ID, then a
        // positive music-DNA media ID; zero or negative IDs count as absent.
        if (mediaId > 0) {
            return String.format("https://photos.example/large/%s.jpeg", mediaId);
        }
        final String facebookId =
                prefs.getUser().getFacebookId();
        if (facebookId != null) {
            return String.format("https://graph.facebook.com/%s/picture?type=large", facebookId);
        }
        mediaId = prefs.getMusicDnaMediaId();
        // Returns null when no source applies, and loadAvatar then shows the default drawable.
        return mediaId > 0 ? String.format("https://photos.example/large/%s.jpeg",
                mediaId) : null;
    }

    public static final void loadAvatar(final Context context,
            final ImageView view) {
        final String avatarUrl = getAvatarUrl();
        if (avatarUrl != null) {
            // The default avatar is also set as the request's error image.
            final int resId = R.drawable.default_avatar;
            final ImageLoader2.RequestBuilder request =
                    INSTANCE.buildRequest(context, avatarUrl, resId, view);
            request.into(view);
        } else {
            view.setImageResource(R.drawable.default_avatar);
        }

    }

    public final ImageLoader2.RequestBuilder buildRequest(final Context context,
            final String url,
            final int errorResId, final ImageView view) {
        // The size comes from the layout params, so the view needs them set; a special value such
        // as MATCH_PARENT is passed on unchanged.
        final int width = view.getLayoutParams().width;
        final int height = view.getLayoutParams().height;
        // The callback exists only when url and the stored local profile image URI are both
        // non-null; otherwise addListener gets null.
        String localUri = (url == null) ? null :
                AppPreferences.peekInstance().getProfileImageLocalUri();
        ImageLoadCallback cb = (localUri == null) ? null :
                new ImageLoadCallback(
                ImageLoader2.Companion.newRequestBuilder(
                context.getApplicationContext()).setTag(localUri).resize(
                width, height)
                        .clearTransformations().setErrorResId(errorResId));
        return
                ImageLoader2.Companion
                        .newRequestBuilder(context)
                        .setTag(url)
                        .resize(width, height)
                        .clearTransformations()
                        .setErrorResId(errorResId)
                        .addListener(cb);
    }
}
