/*
 * Binds a row of a preview list by asking the Listener for every text, the button's enabled state
 * and the image. It then routes button and row taps back to the Listener with the same item.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

/**
 * One row of a preview list: an image, a title, a subtitle and a button, all filled by the
 * listener from the row's item.
 */
public class PreviewViewHolder extends RecyclerView.ViewHolder {

    public interface Listener<T> {
        String getButtonTitle(T data);

        boolean isButtonEnabled(T data);

        void onButtonClicked(T data);

        boolean isClickable(T data);

        void onListItemClick(T data);

        void shouldLoadImage(ImageView image, T data);

        String getSubtitle(T data);

        String getTitle(T data);
    }

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final Button mButton;

    public PreviewViewHolder(View itemView) {
        super(itemView);
        mImage = itemView.findViewById(R.id.ip_image);
        mTitle = itemView.findViewById(R.id.ip_title);
        mSubtitle = itemView.findViewById(R.id.ip_subtitle);
        mButton = itemView.findViewById(R.id.ip_button);
    }

    @SuppressWarnings("unchecked")
    public void bind(BaseActivity activity, Object item, Listener listener) {
        mTitle.setText(listener.getTitle(item));
        String subtitle = listener.getSubtitle(item);
        mSubtitle.setText(subtitle);
        // A null subtitle hides its view; an empty string still shows it.
        mSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        // The listener loads the image into the view itself.
        listener.shouldLoadImage(mImage, item);
        mButton.setText(listener.getButtonTitle(item));
        mButton.setEnabled(listener.isButtonEnabled(item));
        // Replaced on every bind, so the button always acts on the item the row currently shows.
        mButton.setOnClickListener(v -> listener.onButtonClicked(item));
        // The row listener is cleared when the item is not clickable, so a recycled row never
        // keeps the click handler of an item it showed before.
        if (listener.isClickable(item)) {
            itemView.setOnClickListener(v -> listener.onListItemClick(item));
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
