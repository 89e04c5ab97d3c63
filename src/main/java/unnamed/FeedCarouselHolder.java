/*
 * Shows a feed group as a carousel inside a feed list. bind stores the group, its activities and
 * the click listener. It then gives the CarouselView a view model that reads the image, title and
 * subtitle for an index straight from that activities list. Carousel clicks come back through
 * FeedCarouselClickListener, which holds this holder, and notifyItemClicked turns them into
 * listener calls.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;

import java.util.ArrayList;

public class FeedCarouselHolder extends FeedItemViewHolder {

    public FeedItemClickListener listener;
    public CarouselView carouselView;
    public FeedGroupInterface group;
    public ArrayList<FeedItemInterface> activities;

    /**
     * Reports the group, this row's adapter position and the tapped index within the carousel;
     * until bind has set a listener, clicks are ignored.
     */
    public static void notifyItemClicked(FeedCarouselHolder holder, int position) {
        if (holder.listener != null) {
            holder.listener.onItemClicked(holder.group, holder.getAdapterPosition(), position);
        }
    }

  public static CarouselView getCarouselView(FeedCarouselHolder holder) {
    return holder.carouselView;
  }

  public static ArrayList<FeedItemInterface> getActivities(FeedCarouselHolder holder) {
    return holder.activities;
  }

    public FeedCarouselHolder(AppCompatActivity parentActivity, FeedItemOptions feedOptions, View itemView) {
        super(parentActivity, feedOptions, itemView);
        // The item view must itself be a CarouselView, or this cast throws ClassCastException.
        carouselView = (CarouselView) itemView;

    }

    @Override
    public void bind(final FeedGroupInterface group,
                     boolean canSave,
                     LikeListener likeListener,
                     FeedItemClickListener listener, FeedEventListener feedEventListener) {

        super.bind(group, canSave, likeListener, listener, feedEventListener);
        this.listener = listener;
        this.group = group;
        // The view model below reads this field on every call, so it sees the list from the latest
        // bind.
        activities = group.getActivities();
        carouselView.setViewModel(new CarouselView.ViewModel() {
            @Override
            public Pair<String, Integer> getImage(int index) {
                String imageUrl;
                // A null anywhere along the item, object and URL chain is reported. The image then
                // falls back to a null URL paired with the placeholder drawable.
                try {
                    imageUrl = activities.get(index).getObject().getObjectImageUrl();
                } catch (NullPointerException e) {
                    ErrorReporter4.report(e);
                    imageUrl = null;
                }
                return Pair.create(imageUrl, FeedDrawables.placeholder);
            }
            @Override
            public String getTitle(int index) {
                try {
                    ErrorReporter4.log("Index", index, activities.get(index).getObject().getObjectTitle(carouselView.getContext()));
                    return activities.get(index).getObject().getObjectTitle(carouselView.getContext());
                } catch (NullPointerException e) {
                    ErrorReporter4.report(e);
                    return "";
                }
            }
            @Override
            public String getSubtitle(int index) {
                try {
                    return FeedUtils.buildRatingStarsForItem(carouselView.getContext(), activities.get(index));
                } catch (NullPointerException e) {
                    ErrorReporter4.report(e);
                    return "";
                }
            }
            @Override
            public boolean isHighlighted(int index) {
                return false;
            }
        });
        // Runs after setViewModel and sizes the carousel from the same list the view model
        // indexes.
        carouselView.initialize(activities.size(), new FeedCarouselClickListener(this), null);
    }
}
