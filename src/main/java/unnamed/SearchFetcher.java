/*
 * Fetcher that runs search queries through a BitApiClient created from the fetcher context. fetch
 * stores the query and hands it to the base Fetcher. The getNewData override then casts it and
 * enqueues the search. The asynchronous callback reports the response body or the error to the
 * listener with the caller's bundle unchanged. cancelSearch asks the base to stop the current
 * fetch and send a loading update.
 */
package unnamed;

import android.os.Bundle;

import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFetcher extends Fetcher<Object, SearchResponse> {

    public BitApiClient searchApi;
    public SearchQuery query;

    public SearchFetcher(FetcherContext fetcherContext){
        super(fetcherContext);
        searchApi = BitApiClient.fromContext(fetcherContext.getContext());
    }

    public void cancelSearch(){
        super.attemptToStopCurrentFetchAndSend(Update.ofLoading());
    }

    public void fetchSearch(SearchQuery query){
        this.query = query;
        super.fetch(query);
    }

    @Override
    public void fetch(Object query) {
        // A query that is not a SearchQuery causes a ClassCastException here.
        fetchSearch((SearchQuery) query);
    }

    @Override
    public void getNewData(final FetcherContext fetcherContext, Object query, final Bundle response, final Fetcher.OnResponseListener listener) {
        runSearch(fetcherContext, (SearchQuery) query, response, listener);
    }

    public void runSearch(final FetcherContext fetcherContext, final SearchQuery query, final Bundle bundle, final OnResponseListener listener){
        Log2.logObject("making query");
        // Captured before enqueueing so the success callback can log the round-trip time in
        // milliseconds.
        final long startTime = System.currentTimeMillis();

        searchApi.enqueueSearch(query, new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                Log2.logTrace("time for response", System.currentTimeMillis() - startTime);
                // Both callbacks pass 1 first. Success passes a null error and the cast body. The
                // error path passes the ApiError's throwable and a null body.
                listener.onResponse(1, null, (SearchResponse) response.body(), bundle);
            }

            @Override
            public void onError(Call call, ApiError error) {
                listener.onResponse(1, error.getThrowable(), null, bundle);
            }
        });
    }
}
