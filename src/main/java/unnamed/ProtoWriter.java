/*
 * Declares a writer that emits typed values keyed by field number, covering scalars, strings,
 * bytes, nested messages, groups, repeated lists and maps. Each method takes the field number
 * first. List methods take the whole java.util.List at once, and the group and map writers take a
 * ProtoSchema or ProtoMapMetadata that describes the nested value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzida;

import java.util.List;
import java.util.Map;

public interface ProtoWriter
{
        /**
         * The int32, uint32, sint32, fixed32 and sfixed32 writers all take an int, so the method
         * chosen, not the Java type, selects the encoding; the 64-bit writers likewise all take a
         * long.
         */
        void writeInt32(int fnum, int value);

        void writeFixed32(int fnum, int value);

        void writeInt64(int fnum, long value);

        void writeFixed64(int fnum, long value);

        void writeFloat(int fnum, float value);

        void writeDouble(int fnum, double value);

        void writeEnum(int fnum, int value);

        void writeBool(int fnum, boolean value);

        void writeString(int fnum, String value);

        void writeBytes(int fnum, zzida value);

        void writeUInt32(int fnum, int value);

        void writeSInt32(int fnum, int value);

        void writeSFixed32(int fnum, int value);

        void writeUInt64(int fnum, long value);

        void writeSInt64(int fnum, long value);

        void writeSFixed64(int fnum, long value);

        void writeMessage(int fieldNumber, Object value);

        /**
         * Unlike writeMessage, the group writers also take the ProtoSchema of the value.
         */
        void writeGroup(int fieldNumber, Object value, ProtoSchema schema);

        void writeGroupList(int fieldNumber, Object value, ProtoSchema schema);

        /**
         * Numeric and boolean list writers take a packed flag; writeStringList and writeBytesList
         * have none.
         */
        void writeInt32List(int fnum, List values, boolean packed);

        void writeFixed32List(int fnum, List values, boolean packed);

        void writeInt64List(int fnum, List values, boolean packed);

        void writeUInt64List(int fnum, List values, boolean packed);

        void writeFixed64List(int fnum, List values, boolean packed);

        void writeFloatList(int fnum, List values, boolean packed);

        void writeDoubleList(int fnum, List values, boolean packed);

        void writeEnumList(int fnum, List values, boolean packed);

        void writeBoolList(int fnum, List values, boolean packed);

        void writeStringList(int fnum, List values);

        void writeBytesList(int fnum, List values);

        void writeUInt32List(int fnum, List values, boolean packed);

        void writeSInt32List(int fnum, List values, boolean packed);

        void writeSFixed32List(int fnum, List values, boolean packed);

        void writeSInt64List(int fnum, List values, boolean packed);

        void writeSFixed64List(int fnum, List values, boolean packed);

        /**
         * The map's keys and values are written as described by metadata.
         */
        void writeMapField(int fnum, ProtoMapMetadata metadata, Map map);

        void writeStartGroup(int fnum);

        void writeEndGroup(int fnum);
}
