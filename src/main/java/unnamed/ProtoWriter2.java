/*
 * A writer interface with one method per field type, each taking the field number first and
 * throwing zzaj.zzc on failure. Scalar types come in single-value and list forms. Nested values
 * such as groups, messages and map entries take a MessageSchema or UnknownFields alongside the
 * value, and getFieldNumber is the only method that returns a value.
 */
package unnamed;

import com.google.android.gms.internal.places.zzaj;
import com.google.android.gms.internal.places.zzw;

import java.util.List;
import java.util.Map;

public interface ProtoWriter2 {
    void writeBool(int i, boolean z) throws zzaj.zzc;

    /**
     * Most list methods take a trailing boolean flag whose meaning is left to the implementing
     * writer; the string and group lists take none.
     */
    void writeBoolList(int i, List list, boolean z) throws zzaj.zzc;

    void writeBytes(int i, zzw bytes) throws zzaj.zzc;

    void writeDouble(int i, double d) throws zzaj.zzc;

    void writeDoubleList(int i, List list, boolean z) throws zzaj.zzc;

    void writeEnum(int i, int i2) throws zzaj.zzc;

    void writeEnumList(int i, List list, boolean z) throws zzaj.zzc;

    void writeFixed32(int i, int i2) throws zzaj.zzc;

    void writeFixed32List(int i, List list, boolean z) throws zzaj.zzc;

    void writeFixed64(int i, long j) throws zzaj.zzc;

    void writeFixed64List(int i, List list, boolean z) throws zzaj.zzc;

    void writeFloat(int i, float f) throws zzaj.zzc;

    void writeFloatList(int i, List list, boolean z) throws zzaj.zzc;

    /**
     * Writes a whole group in one call using the given schema, unlike the start and end pair
     * below.
     */
    void writeGroup(int i, Object obj, MessageSchema schema) throws zzaj.zzc;

    /**
     * Takes only a field number, so a caller brackets the group's contents with writeGroupStart
     * and this call itself.
     */
    void writeGroupEnd(int i) throws zzaj.zzc;

    /**
     * No schema is given here, while writeGroupListOfType receives one for its elements.
     */
    void writeGroupList(int i, List list) throws zzaj.zzc;

    void writeGroupListOfType(int i, List list, MessageSchema schema) throws zzaj.zzc;

    void writeGroupStart(int i) throws zzaj.zzc;

    int getFieldNumber();

    void writeInt32(int i, int i2) throws zzaj.zzc;

    void writeInt32List(int i, List list, boolean z) throws zzaj.zzc;

    void writeInt64(int i, long j) throws zzaj.zzc;

    void writeInt64List(int i, List list, boolean z) throws zzaj.zzc;

    /**
     * Besides the field number, it takes both an UnknownFields instance and the map to write.
     */
    void writeMap(int i, UnknownFields unknownFields, Map map) throws zzaj.zzc;

    void writeMessage(int i, Object obj, MessageSchema schema) throws zzaj.zzc;

    void writeMessageList(int i, List list, MessageSchema schema) throws zzaj.zzc;

    /**
     * Takes an untyped value, leaving the implementation to decide how to write it.
     */
    void writeObject(int i, Object obj) throws zzaj.zzc;

    void writeSFixed32(int i, int i2) throws zzaj.zzc;

    void writeSFixed32List(int i, List list, boolean z) throws zzaj.zzc;

    void writeSFixed64(int i, long j) throws zzaj.zzc;

    void writeSFixed64List(int i, List list, boolean z) throws zzaj.zzc;

    void writeSInt32(int i, int i2) throws zzaj.zzc;

    void writeSInt32List(int i, List list, boolean z) throws zzaj.zzc;

    void writeSInt64(int i, long j) throws zzaj.zzc;

    void writeSInt64List(int i, List list, boolean z) throws zzaj.zzc;

    void writeString(int i, String str) throws zzaj.zzc;

    void writeStringList(int i, List list) throws zzaj.zzc;

    void writeUInt32(int i, int i2) throws zzaj.zzc;

    void writeUInt32List(int i, List list, boolean z) throws zzaj.zzc;

    void writeUInt64(int i, long j) throws zzaj.zzc;

    void writeUInt64List(int i, List list, boolean z) throws zzaj.zzc;
}
