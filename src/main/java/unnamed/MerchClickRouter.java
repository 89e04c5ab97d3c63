/*
 * Routes item clicks to SearchSectionAdapter.dispatchItemClick along with the adapter it holds. It
 * routes web view requests to ActionDispatcher.dispatch along with itself and the link.
 */
package unnamed;

public final class MerchClickRouter implements OnItemClickListener {
    public final SearchSectionAdapter data;

    public MerchClickRouter(SearchSectionAdapter data) {
        this.data = data;
    }

    /**
     * Passes the clicked index, with the held adapter, to SearchSectionAdapter.dispatchItemClick.
     */
    @Override
    public final void onClick(int i) {
        SearchSectionAdapter.dispatchItemClick(this.data, i);
    }

    @Override
    public void openWebView(WebViewTarget link) {
        ActionDispatcher.dispatch(this, link);
    }
}
