package unnamed;

import com.elvavik.library.core.model.ArtistStub;

/**
 * Told which artist of a list was picked.
 */
public interface ArtistStubListener {
    void onArtistSelected(ArtistStub artist);
}
