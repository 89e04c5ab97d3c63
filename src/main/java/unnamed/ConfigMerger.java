/*
 * Provides a shared empty codec registry, and builds a combined registry by adding two registries
 * to one builder, first then second.
 */
package unnamed;

public abstract class ConfigMerger
{
    public static final CodecRegistry EMPTY= new DefaultCodecRegistry(
            MapUtils.emptyMap(),
            MapUtils.emptyMap(),
            MapUtils.emptyMap(),
            MapUtils.emptyMap(),
            MapUtils.emptyMap(),
            false);

    public static final CodecRegistry getEmpty()
    {
        return EMPTY;
    }

    /**
     * Combines both registries into a new registry.
     */
    public static final CodecRegistry merge(CodecRegistry first, CodecRegistry second)
    {
        // getClass() throws NullPointerException on a null argument, so a null registry fails
        // before any builder work starts.
        first.getClass();
        second.getClass();

        CodecRegistryBuilder builder= new CodecRegistryBuilder();
        builder.add(first);
        builder.add(second);
        return builder.build();
    }
}
