package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.ArtistStub;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

/**
 * The artists that the login popup's similar-artists page starts with: those similar to an artist
 * (primary), or up to a count of the user's own tracked artists (secondary).
 */
public interface ResourceFactory {
	Single<List<ArtistStub>> createPrimary(Context context, int artistId);
	Single<List<ArtistStub>> createSecondary(Context context, int count);
}
