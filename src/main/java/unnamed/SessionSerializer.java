/*
 * DataStore serializer that stores a SessionRecord as UTF-8 JSON, using JsonFormat.DEFAULT and the
 * record's companion serializer. readFrom reads the whole stream and decodes it. It wraps any
 * failure in CorruptionException, which is how DataStore learns the stored data is unreadable.
 * writeTo casts the value to SessionRecord and writes the encoded bytes in one call.
 * getDefaultValue builds a record from the provider's result for DataStore to use when no data is
 * stored yet.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import kotlin.Unit;

public final class SessionSerializer implements Serializer {
    public final SessionDetailsProvider defaultProvider;
    
    public SessionSerializer(final SessionDetailsProvider defaultProvider) {
        this.defaultProvider = defaultProvider;
    }
    
    @Override
    public SessionRecord getDefaultValue() {
        // Defaults constructor: mask 6 leaves the second and third fields at their defaults.
        return new SessionRecord(this.defaultProvider.provide(null), null, null, 6, null);
    }
    
    public Object writeSession(final SessionRecord session, final OutputStream outputStream, final Continuation continuation) throws IOException {
        // Encodes to a JSON string first and then to UTF-8 bytes. It returns Unit because the
        // write finishes without suspending.
        outputStream.write(StringBytes.encodeUtf8(JsonFormat.DEFAULT.encodeToString((EncodeStrategy) SessionRecord.Companion.serializer(), session)));
        return Unit.INSTANCE;
    }
    
    @Override
    public Object readFrom(final InputStream inputStream, final Continuation continuation) throws CorruptionException {
        try {
            final JsonFormat json = JsonFormat.DEFAULT;
            final String text = StringBytes.decodeUtf8(InputStreamUtils.readAll(inputStream));
            json.getSerializersModule();
            return (SessionRecord) json.decodeFromString((DecodeStrategy) SessionRecord.Companion.serializer(), text);
        }
        catch (final Exception ex) {
            // Any exception from reading, UTF-8 decoding or JSON parsing ends here, with the cause
            // kept.
            throw new CorruptionException("Cannot parse session data", ex);
        }
    }
    
    @Override
    public Object writeTo(final Object o, final OutputStream outputStream, final Continuation continuation) throws IOException {
        return this.writeSession((SessionRecord)o, outputStream, continuation);
    }
}
