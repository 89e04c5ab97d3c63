/*
 * DataStore Serializer that stores SessionConfigs as text produced by AbstractCodec.DEFAULT,
 * converted to and from bytes by Base64Codec. readFrom reads the whole stream, turns the bytes
 * into text and parses it. writeTo encodes the object, writes the bytes and returns Unit. The
 * shared default, with all five fields null, is served when no stored data exists.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import kotlin.Unit;

public final class SessionConfigsSerializer implements Serializer<SessionConfigs> {
    public static final SessionConfigsSerializer INSTANCE = new SessionConfigsSerializer();
    /**
     * One shared instance is returned for every default request.
     */
    public static final SessionConfigs DEFAULT_VALUE = new SessionConfigs(null, null, null, null, null);

    @Override // androidx.datastore.core.Serializer
    public SessionConfigs getDefaultValue() {
        return DEFAULT_VALUE;
    }

    @Override // androidx.datastore.core.Serializer
    public Object readFrom(InputStream stream, Continuation continuation) throws CorruptionException {
        InputStream inputStream = stream;
        try {
            AbstractCodec abstractCodec = AbstractCodec.DEFAULT;
            byte[] bytes = StreamBytes.readAll(inputStream);
            String str = Base64Codec.toText(bytes);
            abstractCodec.getRegistry();
            return (SessionConfigs) abstractCodec.parse(SessionConfigs.Companion.serializer(), str);
        } catch (Exception e) {
            // Any failure in reading, converting or parsing becomes CorruptionException, which
            // DataStore treats as corrupt data rather than as an I/O error.
            throw new CorruptionException("Cannot parse session configs", e);
        }
    }

    @Override // androidx.datastore.core.Serializer
    public Object writeTo(SessionConfigs t, OutputStream stream, Continuation continuation) throws IOException {
        return writeSessionConfigs(t, stream, continuation);
    }

    public Object writeSessionConfigs(SessionConfigs t, OutputStream stream, Continuation continuation) throws IOException {
        OutputStream outputStream = stream;
        String encoded = AbstractCodec.DEFAULT.write(SessionConfigs.Companion.serializer(), t);
        byte[] bytes2 = Base64Codec.toBytes(encoded);
        // Unlike readFrom, encoding and write failures are not wrapped and reach the caller as
        // thrown.
        outputStream.write(bytes2);
        return Unit.INSTANCE;
    }

    public SessionConfigsSerializer() {
    }
}
