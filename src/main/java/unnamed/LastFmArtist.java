package unnamed;

/**
 * One of a Last.fm user's top artists: its name, its rank in the list and its MusicBrainz id.
 */
public class LastFmArtist {
    private String name;
    private int rank;
    private String mbid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getMbid() {
        return mbid;
    }

    public void setMbid(String mbid) {
        this.mbid = mbid;
    }
}
