package unnamed;

import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;

public final class MerchService {

    public interface Factory {
        MerchService create();
    }

    public final MerchClient client;

    public MerchService() {
        client = MerchClient.create();
    }

    /**
     * Requests merch for the device's default country. cache() replays the mapped result to later
     * subscribers instead of issuing a new request.
     */
    public Observable fetchMerch(int artistId, String category) {
        return client
                .getMerch(artistId, category, true, Locale.getDefault().getCountry())
                .map(ResultMapper.INSTANCE)
                .cache();
    }
}
