/*
 * Supplies the pages of a horizontal review pager. Each page is a vertical LinearLayout built in
 * code, holding an author TextView and a message TextView. It is sized to four fifths of the
 * list's width, and bind fills the two views from the Review at that position.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.Review;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the fan reviews pager: each review's author and message. A null item is a page
 * still loading and shows empty.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ReviewHolder> {
    /**
     * A raw list whose elements must be Review or null, because onBindViewHolder casts each one to
     * Review. setItems stores the caller's list reference itself rather than a copy.
     */
    public List items = new ArrayList();

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // A laid-out parent that is 1000 px wide gives 800 px pages. A parent that is not measured
        // yet reports width 0 and gets MATCH_PARENT.
        int width = parent.getWidth() > 0 ? parent.getWidth() * 4 / 5 : ViewGroup.LayoutParams.MATCH_PARENT;
        page.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp is converted to pixels for the current density and used for all four sides.
        int padding = DimensionUtils.dpToPx(16, parent.getResources());
        page.setPadding(padding, padding, padding, padding);
        TextView author = new TextView(parent.getContext());
        TextView message = new TextView(parent.getContext());
        page.addView(author);
        page.addView(message);
        return new ReviewHolder(page, author, message);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        Review review = (Review) items.get(position);
        // Texts are set even for a null review or a null user. Passing null clears a reused
        // holder, so it never shows an earlier review.
        holder.author.setText(review != null && review.getUser() != null ? review.getUser().getFullName() : null);
        holder.message.setText(review != null ? review.getMessage() : null);
    }

    public static final class ReviewHolder extends RecyclerView.ViewHolder {
        public final TextView author;
        public final TextView message;

        public ReviewHolder(LinearLayout page, TextView author, TextView message) {
            super(page);
            this.author = author;
            this.message = message;
        }
    }
}
