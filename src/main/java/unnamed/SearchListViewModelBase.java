/*
 * Pages search results for a list screen. performUpdate picks a query for each ApiCall, fetches a
 * page through SearchApi and pushes the built item list into the RefreshRequest. currentQuery
 * holds the follow-up query that createQuery builds from the last response, and it drives both
 * LOAD_MORE and each page's hasMore flag. Subclasses supply item extraction, optional enrichment
 * and that follow-up query. When no query applies, the held items are sent again with hasMore
 * false.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchListViewModelBase extends UpdatePresenter {
   public static final SearchListViewModelBase.Companion DEFAULT = new SearchListViewModelBase.Companion((DefaultConstructorMarker)null);
   public static final int PAGE_SIZE = 8;
   public static final String TAG = SearchListViewModelBase.class.getSimpleName();
   public final Context context;
   public final EndpointSearchQuery endpointQuery;
   /**
    * When true, non-empty extracted results pass through enrichItems before being appended.
    */
   public final boolean shouldMergeResults;
   /**
    * Follow-up query from the latest response; null means no further page. It is set in
    * fetchPage's response handler.
    */
   public SearchQuery currentQuery;

   public SearchListViewModelBase(Context context, EndpointSearchQuery endpointQuery, boolean shouldMergeResults, Scheduler scheduler) {
      super(scheduler, null, 0, 6, null);

      this.context = context;
      this.endpointQuery = endpointQuery;
      this.shouldMergeResults = shouldMergeResults;
   }

   @Override
   public CacheUpdate createEmptyUpdate() {
      return ((CacheUpdate.Factory) null).createDefault(CacheUpdate.FACTORY, HasMoreList.create(SparseLists.emptyList(), false), null, 2, null);
   }

   /**
    * On REFRESH the list starts empty; otherwise it starts with the items nextRequest already
    * holds. The extracted items follow, e.g. 3 held and 2 new items give 5 on LOAD_MORE but 2 on
    * REFRESH.
    */
   public final List buildItems(ApiCall apiCall, RefreshRequest nextRequest, SearchResponse query) {
      boolean isRefresh = apiCall == ApiCall.REFRESH;

      List items = new ArrayList<>();
      // A missing current value, or one without items, leaves nothing to keep.
      HasMoreList current = (HasMoreList)nextRequest.getValue();
      List currentItems;
      if (current != null) {
         currentItems = current.getItems();
      } else {
         currentItems = null;
      }

      if (!isRefresh && currentItems != null) {
         items.addAll(currentItems);
      }

      List extracted = this.extractItems(query);
      // Enrichment runs only when merging is on and there is something to enrich; an empty
      // extraction is appended as is.
      if (this.shouldMergeResults && !extracted.isEmpty()) {
         items.addAll(this.enrichItems(this.context, extracted));
         return items;
      }

      items.addAll(extracted);
      return items;
   }

   public final boolean hasNextQuery() {
      return this.currentQuery != null;
   }

   /**
    * After a successful response it updates currentQuery, builds the items and pushes the page
    * into nextRequest, then emits NoChange, since the data travels through nextRequest rather than
    * the result.
    */
   public final Single fetchPage(final ApiCall apiCall, EndpointSearchQuery query, final RefreshRequest nextRequest) {
      Single searchRequest = SearchApi.get(this.context).search(query);
      Single result = RequestTransforms.prepare(searchRequest).t(new Mapper() {
         public final ResultSource onResponse(SearchResponse response) {
            SearchListViewModelBase viewModel = SearchListViewModelBase.this;
            // currentQuery is replaced before the page is built, so hasMore below reads the query
            // from this response, not the previous one.
            SearchListViewModelBase.setCurrentQueryOf(viewModel, viewModel.createQuery(response));
            List items = SearchListViewModelBase.buildItemsFor(SearchListViewModelBase.this, apiCall, nextRequest, response);
            // hasMore is true exactly when createQuery returned non-null.
            HasMoreList page = HasMoreList.create(items, SearchListViewModelBase.currentQueryOf(SearchListViewModelBase.this) != null);
            nextRequest.accept(page);
            return Single.just(CacheFetcher.Change.NoChange.INSTANCE);
         }

         @Override
         public Object apply(Object response) {
            return onResponse((SearchResponse) response);
         }
      });
      return result;
   }

   /**
    * Returns null to skip the network. LOAD_MORE needs a follow-up query, REFRESH always uses the
    * base query, and the two UPDATE calls fetch only while the cache holds no value.
    */
   public final EndpointSearchQuery queryFor(ApiCall apiCall) {
      switch (apiCall) {
         case LOAD_MORE: {
            SearchQuery current = this.currentQuery;
            if (current != null) {
               // Combines the base endpoint query with the stored follow-up query through
               // copyWith.
               return this.endpointQuery.copyWith(current);
            }
            return null;
         }
         case REFRESH:
            return this.endpointQuery;
         case UPDATE:
            if (this.getCache().getValue() != null) {
               return null;
            }
            return this.endpointQuery;
         case UPDATE_IF_EXPIRED:
            if (this.getCache().getValue() != null) {
               return null;
            }
            return this.endpointQuery;
         default:
            // Any other value goes through Assertions.unreachable and, if that returns, yields
            // null, which performUpdate treats as no query.
            Assertions.unreachable();
            return null;
      }
   }

   public Single performUpdate(ApiCall apiCall, RefreshRequest nextRequest) {
      EndpointSearchQuery query = this.queryFor(apiCall);
      if (query != null) {
         return this.fetchPage(apiCall, query, nextRequest);
      }

      // With nothing to fetch, the held items are sent again with hasMore false, and with no held
      // value an empty page is sent. E.g. UPDATE with a cached value re-sends the same items even
      // while currentQuery exists.
      Log2.logWarning(TAG, "next query null, sending current value again");
      HasMoreList current = (HasMoreList)nextRequest.getValue();
      List items;
      if (current != null) {
         items = current.getItems();
      } else {
         items = null;
      }

      HasMoreList page = HasMoreList.create(items == null ? SparseLists.emptyList() : items, false);
      nextRequest.accept(page);
      return Single.just(CacheFetcher.Change.NoChange.INSTANCE);
   }

   public boolean shouldSkipRequest(ApiCall apiCall, boolean isExpired) {
      // True for any call other than REFRESH when isExpired is true; for REFRESH it is always
      // false.
      return apiCall != ApiCall.REFRESH && isExpired;
   }

   /**
    * Bridge overloads cast the untyped call to ApiCall, throwing ClassCastException for any other
    * type.
    */
   @Override
   public boolean shouldSkipRequest(Object apiCall, boolean isExpired) {
      return shouldSkipRequest((ApiCall) apiCall, isExpired);
   }

   @Override
   public Single performUpdate(Object apiCall, RefreshRequest nextRequest) {
      return performUpdate((ApiCall) apiCall, nextRequest);
   }

   /**
    * Static accessors that the response handler in fetchPage uses to read and write state of the
    * enclosing instance.
    */
   public static final SearchQuery currentQueryOf(SearchListViewModelBase viewModel) {
      return viewModel.currentQuery;
   }

   public static final List buildItemsFor(SearchListViewModelBase viewModel, ApiCall apiCall, RefreshRequest nextRequest, SearchResponse response) {
      return viewModel.buildItems(apiCall, nextRequest, response);
   }

   public static final void setCurrentQueryOf(SearchListViewModelBase viewModel, SearchQuery query) {
      viewModel.currentQuery = query;
   }

   /**
    * Called only when shouldMergeResults is true and extraction gave items; the list it returns is
    * appended in their place.
    */
   public abstract List enrichItems(Context context, List items);

   /**
    * Must return a non-null list, since buildItems calls isEmpty and addAll on it.
    */
   public abstract List extractItems(SearchResponse searchResponse);

   /**
    * Returning null ends paging: the page gets hasMore false and LOAD_MORE finds no query.
    */
   public abstract SearchQuery createQuery(SearchResponse searchResponse);

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }
}
