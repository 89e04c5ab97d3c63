package unnamed;

/**
 * The experiment variants that this user is in. Stand-in: the remote experiment service that
 * assigns them can't be had here, so the user is in no variant of any experiment.
 */
public final class Experiments {

    public String getVariant(String experiment) {
        return null;
    }
}
