/*
 * Builds the tracked-user item's middle section as a vertical column of profile photo, name and
 * location, placed in the parent's content frame at construction. setProfileImage sizes the photo
 * first, then either shows the bundled avatar or starts a center-cropped load.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;

/**
 * A user that someone started tracking: photo, name and location.
 */
public class FeedUserView extends FeedItemView {

    private final ImageView profileImage;
    private final TextView nameView;
    private final TextView locationView;

    public FeedUserView(Context context) {
        super(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        profileImage = new ImageView(context);
        nameView = new TextView(context);
        locationView = new TextView(context);
        body.addView(profileImage);
        body.addView(nameView);
        body.addView(locationView);
        setContent(body);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    /**
     * A null url shows the default avatar.
     */
    public void setProfileImage(String url, float size) {
        // The float size is truncated to whole pixels, e.g. 48.7 becomes 48, and used for both
        // width and height, so the photo is square.
        profileImage.setLayoutParams(new LinearLayout.LayoutParams((int) size, (int) size));
        if (url == null) {
            profileImage.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.with(getContext()).load(url).enableCenterCrop().into(profileImage);
        }
    }
}
