/*
 * Passes each photos result on unchanged while logging its string form as the seventh source of
 * the combined list, starting with the seed that holds the artist id and null media.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import com.elvavik.library.core.model.ArtistAboutMediaInformation;

public final class PhotosLogger implements Consumer<ArtistAboutMediaInformation> {
    public static final PhotosLogger INSTANCE = new PhotosLogger();

    @Override
    public void accept(ArtistAboutMediaInformation information) {
        this.log(information);
    }

    public final void log(ArtistAboutMediaInformation information) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source7 photosFetcher " + information);
    }
}
