package unnamed;

public abstract class NodFactory implements Provider3 {

    /**
     * Each call builds a new NodWrapper around the given source.
     */
    public static NodWrapper create(NodSource nodSource) {
        return new NodWrapper(nodSource);
    }

}
