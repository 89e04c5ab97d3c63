/*
 * Passes each past-events list on unchanged while logging its size and has-more flag as the fourth
 * source, starting with the HasMoreList.empty() seed.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import com.elvavik.library.core.model.HasMoreList;

public final class PastEventsLogger implements Consumer<HasMoreList> {
    public static final PastEventsLogger INSTANCE = new PastEventsLogger();

    @Override
    public void accept(HasMoreList list) {
        this.log(list);
    }

    public final void log(HasMoreList list) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source4", "pastEvents", list.getItems().size(), list.getHasMore());
    }
}
