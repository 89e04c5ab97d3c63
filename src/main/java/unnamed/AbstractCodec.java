/*
 * Base for a text codec that owns a configuration, a registry and its own CodecState. parse wraps
 * the input string in a reader from ParseSupport, decodes one object through an ObjectParser built
 * with the strategy's descriptor, and calls finish on the reader only after decoding returns.
 * write renders an object into a StringSink through CodecWriter and returns the text. DEFAULT is a
 * shared instance built from a fixed default configuration and DefaultRegistry.create().
 */
package unnamed;

public abstract class AbstractCodec {

    public static final DefaultInstance DEFAULT = new DefaultInstance(null);
    public final CodecConfig config;
    public final CodecRegistry registry;
    public final CodecState state;

    public static final class DefaultInstance extends AbstractCodec {

        public DefaultInstance() {
            super(new CodecConfig(false, false, false, false, false, false, null, false, false, null, false, false, null, false, false, false, null, 131071, null), DefaultRegistry.create(), null);
        }

        public DefaultInstance(sc3 marker) {
            this();
        }
    }

    public AbstractCodec(CodecConfig config, CodecRegistry registry, sc3 marker) {
        this(config, registry);
    }

    public final Object parse(DecodeStrategy decodeStrategy, String str) {
        // These getClass() calls serve only to throw NullPointerException at once on a null
        // strategy or string.
        decodeStrategy.getClass();
        str.getClass();
        ParseResult partialParser = ParseSupport.createReader(this, str);
        Object strategy = new ObjectParser(this, ParseKind.OBJ, partialParser, decodeStrategy.getDescriptor(), null).decode(decodeStrategy);
        partialParser.finish();
        return strategy;
    }

    public final String write(ConfigSerializer encodeStrategy, Object obj) {
        encodeStrategy.getClass();
        StringSink sink = new StringSink();
        try {
            CodecWriter.write(this, sink, encodeStrategy, obj);
            return sink.toString();
        } finally {
            sink.release();
        }
    }

    public final CodecConfig getConfig() {
        return this.config;
    }

    public CodecRegistry getRegistry() {
        return this.registry;
    }

    public final CodecState getState() {
        return this.state;
    }

    public AbstractCodec(CodecConfig codecConfig, CodecRegistry codecRegistry) {
        this.config = codecConfig;
        this.registry = codecRegistry;
        this.state = new CodecState();
    }
}
