package unnamed;

import com.elvavik.library.core.model.venue.VenueStub;

/**
 * One row of the followed venues list: a venue, or a header with its title, as its view type
 * says.
 */
public class TrackedVenueItem {
    private VenueStub venue;
    private int viewType;
    private String title;

    public VenueStub getVenue() {
        return venue;
    }

    public void setVenue(VenueStub venue) {
        this.venue = venue;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
