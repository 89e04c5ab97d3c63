/*
 * Writes exactly one value per field through a DataEncoder. reset points the context at a new
 * field and re-arms it, and each add checks that nothing was written since then before passing the
 * field, value and singleValued flag to the writer.
 */
package unnamed;

import java.io.IOException;

public class EncoderContext implements ValueEncoderContext {
    public FieldDescriptor field;
    public boolean hasValue;
    public final DataEncoder writer;
    public boolean singleValued = false;

    public EncoderContext(DataEncoder dataEncoder) {
        this.hasValue = false;
        this.writer = dataEncoder;
    }

    @Override
    public ValueEncoderContext add(String str) throws IOException {
        checkNotEncoded();
        this.writer.encodeString(this.field, str, this.singleValued);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean z) throws IOException {
        checkNotEncoded();
        this.writer.encodeBoolean(this.field, z, this.singleValued);
        return this;
    }

    /**
     * A second add before reset throws EncodingException. The flag is set before the write, so a
     * write that fails still counts as the one value.
     */
    public final void checkNotEncoded() {
        if (this.hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.hasValue = true;
    }

    public void reset(FieldDescriptor field, boolean singleValued) {
        this.hasValue = false;
        this.field = field;
        this.singleValued = singleValued;
    }
}
