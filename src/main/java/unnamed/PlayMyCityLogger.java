package unnamed;

/**
 * Logs each Play My City state emission without writing out the state.
 */
public final class PlayMyCityLogger implements Consumer<PlayMyCityState> {
    public static final PlayMyCityLogger INSTANCE = new PlayMyCityLogger();

    @Override
    public void accept(PlayMyCityState state) {
        this.log(state);
    }

    public final void log(PlayMyCityState state) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source5", "playMyCity");
    }
}
