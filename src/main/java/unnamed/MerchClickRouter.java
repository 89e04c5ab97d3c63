package unnamed;

public final class MerchClickRouter implements ClickListener {
    public final SearchSectionData data;

    public MerchClickRouter(SearchSectionData data) {
        this.data = data;
    }

    /**
     * Passes the clicked index, with the held data, to SearchSectionData.handleClick.
     */
    @Override
    public final void onClick(int i) {
        SearchSectionData.handleClick(this.data, i);
    }

    @Override
    public void openWebView(WebLink link) {
        // Hands this router and the link to ActionDispatcher.
        ActionDispatcher.openWebView(this, link);
    }
}
