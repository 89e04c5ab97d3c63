/*
 * Contract for writing timestamped play ids, flushing, closing and exporting as bytes.
 */
package unnamed;

public interface RecordStore {
    byte[] toBytes();

    void flush();

    void write(long timeMillis, String playId);

    void close();

    String getId();
}
