/*
 * Reads and writes Gson JsonElement trees through the adapter in TypeAdapters.V, turning reader
 * failures into Gson's unchecked exceptions. asWriter returns an existing Writer unchanged and
 * otherwise wraps the Appendable in AppendableWriter. That writer forwards each write straight to
 * the Appendable and reuses one CharArrayBuffer, so char arrays are passed on without building a
 * String.
 */
package unnamed;

import com.google.gson.JsonElement;

import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public abstract class JsonElementIo {

    public static final class AppendableWriter extends Writer {
        public final CharArrayBuffer buffer = new CharArrayBuffer();
        public final Appendable appendable;

        /**
         * Exposes a char array as a CharSequence without copying it. The length covers the whole
         * array, so callers pass offset and end indices into it.
         */
        public static class CharArrayBuffer implements CharSequence {
            public char[] chars;
            public String cachedString;

            @Override
            public int length() {
                return chars.length;
            }

            @Override
            public char charAt(int index) {
                return chars[index];
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }

            @Override
            public String toString() {
                // The String is built once per array and cached until setChars replaces the array.
                if (cachedString == null) {
                    cachedString = new String(chars);
                }
                return cachedString;
            }

            public void setChars(char[] chars) {
                this.chars = chars;
                cachedString = null;
            }
        }

        public AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // The array is wrapped, not copied, and the next write refills the same buffer. This
            // relies on the Appendable consuming the characters during append. The length becomes
            // an end index: offset 2 and length 3 append indices 2 to 5.
            buffer.setChars(chars);
            appendable.append(buffer, offset, offset + length);
        }

        @Override
        public Writer append(CharSequence csq, int start, int end) throws IOException {
            appendable.append(csq, start, end);
            return this;
        }

        @Override
        public void write(String str, int off, int len) throws IOException {
            Objects.requireNonNull(str);
            appendable.append(str, off, off + len);
        }

        /**
         * Both flush and close do nothing, so closing this writer leaves the Appendable open.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        @Override
        public Writer append(CharSequence csq) throws IOException {
            appendable.append(csq);
            return this;
        }

        @Override
        public void write(int i) throws IOException {
            // The int is narrowed to a char, which keeps only its low 16 bits.
            appendable.append((char) i);
        }
    }

    public static JsonElement readJsonElement(JsonReader jsonReader) {
        boolean isEmpty = true;
        try {
            jsonReader.peek();
            // This flag is set only after peek succeeds, so an EOFException from read means the
            // document ended partway through a value.
            isEmpty = false;
            return (JsonElement) TypeAdapters.V.read(jsonReader);
        } catch (EOFException e) {
            // An empty document reads as JsonNull; a truncated one is a syntax error.
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    public static void writeJsonElement(JsonElement jsonNode, JsonWriter jsonWriter) throws IOException {
        TypeAdapters.V.write(jsonWriter, jsonNode);
    }

    public static Writer asWriter(Appendable appendable) {
        if (appendable instanceof Writer) {
            return (Writer) appendable;
        }
        return new AppendableWriter(appendable);
    }
}
