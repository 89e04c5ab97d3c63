package unnamed;

import io.reactivex.rxjava3.core.Observable;

import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.net.MerchApi;

import java.util.Collections;
import java.util.Locale;

public final class MerchService {

    public interface Factory {
        MerchService create();
    }

    public final MerchApi client;

    public MerchService() {
        client = BitApiClient.getSharedRetrofit().create(MerchApi.class);
    }

    /**
     * Requests merch for the device's default country. cache() replays the mapped result to later
     * subscribers instead of issuing a new request. A failed request gives a response with no
     * items, so the artist page still shows without merch.
     */
    public Observable<MerchOfficialResponse> fetchMerch(int artistId, String category) {
        return client
                .getMerchOfficial(artistId, category, Locale.getDefault().getCountry(), true)
                .map(result -> result.response() != null && result.response().body() != null
                        ? result.response().body()
                        : new MerchOfficialResponse(Collections.emptyList(), null, null))
                .toObservable()
                .cache();
    }
}
