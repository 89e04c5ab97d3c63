/*
 * Ties a SponsorPresenter to one Tile.Sponsor. Item clicks call SponsorPresenter.onSponsorClicked
 * with that sponsor and the clicked position, and web-link requests go to
 * ActionDispatcher.dispatch with this listener.
 */
package unnamed;

import com.elvavik.library.core.screen.search.model.Tile;

public final class SponsorClickListener implements OnItemClickListener {
    public final SponsorPresenter presenter;
    public final Tile.Sponsor sponsor;

    public SponsorClickListener(SponsorPresenter presenter, Tile.Sponsor sponsor) {
        this.presenter = presenter;
        this.sponsor = sponsor;
    }

    @Override
    public final void onClick(int position) {
        SponsorPresenter.onSponsorClicked(this.presenter, this.sponsor, position);
    }

    @Override
    public void openWebView(WebLink link) {
        ActionDispatcher.dispatch(this, link);
    }
}
