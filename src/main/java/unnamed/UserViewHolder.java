/*
 * RecyclerView row for one user. create inflates the row layout. The constructor finds the name,
 * image and friend-action views and forwards row taps to the listener set through
 * setClickListener. bind fills the views for a User and wires the friend button to the action
 * listener. Both kinds of click report getAdapterPosition at the time of the click, not the
 * position at bind time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.User;

public class UserViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView imageView;
    public Button friendButton;
    public OnItemClickListener clickListener;

    public static int getLayoutId() { return ItemLayouts.userItem; }

    public static UserViewHolder create(ViewGroup container) {
        return new UserViewHolder(LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false));
    }

    public UserViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(ArtistViewIds.userName);
        this.imageView = (ImageView) itemView.findViewById(ArtistViewIds.userImage);
        this.friendButton = (Button) itemView.findViewById(ArtistViewIds.userActionButton);
        // clickListener is read when the tap happens, so setClickListener can be called after
        // construction and can be changed later.
        itemView.setOnClickListener(view -> { if (clickListener != null) { clickListener.onClick(getAdapterPosition()); } });
    }

    public void bind(final User user, final ItemActionListener itemActionListener) {
        // The placeholder background is set before the image source is chosen, so the row shows it
        // while the remote image loads.
        imageView.setBackgroundResource(Drawables2.imagePlaceholder);
        String url = null;
        // An image id above zero takes precedence over a Facebook id. With neither, the default
        // user image is set directly and nothing is loaded.
        if (user.getImageId() > 0) { url = String.format("https://photos.concertapp.example/thumb/%s.jpeg", user.getImageId()); }
        else if (user.getFacebookId() != null) { url = String.format("https://graph.facebook.com/%s/picture?type=large", user.getFacebookId()); }
        if (url != null) { ImageLoader2.newBuilder(itemView.getContext()).load(url).placeholder(Drawables2.imagePlaceholder).into(imageView); }
        else { imageView.setImageResource(Drawables2.defaultUserImage); }
        nameView.setText(user.getFullName());
        // The friend button is hidden when no action listener is given or when friend status is 1,
        // and shown otherwise.
        if (itemActionListener == null) { friendButton.setVisibility(View.GONE); }
        else { friendButton.setVisibility(user.getFriendStatus() == 1 ? View.GONE : View.VISIBLE); }
        itemView.setClickable(true);
        // Each bind installs a new listener capturing this user, replacing the previous one, so a
        // recycled row never acts on an earlier user.
        friendButton.setOnClickListener(v -> {
            if (itemActionListener != null) { itemActionListener.onItemSelected(user, getAdapterPosition()); }
        });
    }

    /**
     * Returns this so the call can be chained onto create.
     */
    public UserViewHolder setClickListener(OnItemClickListener listener) { this.clickListener = listener; return this; }
}
