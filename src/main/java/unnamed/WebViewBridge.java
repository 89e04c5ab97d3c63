/*
 * Adapts a VenueViewHolder to OnItemClickListener. Item clicks go to that holder's
 * notifyClick$lambda$0 with the position, and web view requests go to ActionDispatcher.dispatch
 * with this listener.
 */
package unnamed;

public final class WebViewBridge implements OnItemClickListener {
    public final VenueAdapter.VenueViewHolder $tmp0;

    public WebViewBridge(VenueAdapter.VenueViewHolder venueViewHolder) {
        this.$tmp0 = venueViewHolder;
    }

    @Override
    public final void onClick(int i) {
        VenueAdapter.VenueViewHolder.notifyClick$lambda$0(this.$tmp0, i);
    }

    @Override
    public void openWebView(WebRequest request) {
        ActionDispatcher.dispatch(this, request);
    }
}
