/*
 * Reads encoded values one at a time, with a method for each kind of value; the kinds mirror the
 * protocol-buffer scalar, message, group and map field types. Scalar reads return the value
 * itself. Every list variant instead fills a list the caller owns and returns nothing. getTag is
 * the one read that declares no IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ProtoReader {
    void readBytesList(List list) throws IOException;
    void readDoubleList(List list) throws IOException;
    void readEnumList(List list) throws IOException;
    void readFixed32List(List list) throws IOException;
    void readFixed64List(List list) throws IOException;
    void readFloatList(List list) throws IOException;
    /**
     * Group and message reads return nothing, so their result lands in the target passed in, and
     * the caller must create that target first.
     */
    void readGroup(Object target, ReaderSchema schema, ExtensionLookup registry) throws IOException;
    void readGroupList(List list, ReaderSchema schema, ExtensionLookup registry) throws IOException;
    void readInt32List(List list) throws IOException;
    void readInt64List(List list) throws IOException;
    void readMap(Map map, MapEntryInfo.Metadata metadata, ExtensionLookup registry) throws IOException;
    void readMessage(Object target, ReaderSchema schema, ExtensionLookup registry) throws IOException;
    void readMessageList(List list, ReaderSchema schema, ExtensionLookup registry) throws IOException;
    /**
     * Unlike readMessage, these two take a Class and return the object instead of filling a
     * target.
     */
    Object readObject(Class type, ExtensionLookup registry) throws IOException;
    Object readObjectValue(Class type, ExtensionLookup registry) throws IOException;
    boolean isAtEnd() throws IOException;

    boolean readBool() throws IOException;

    ByteData readBytes() throws IOException;

    double readDouble() throws IOException;

    int readEnum() throws IOException;

    int readFixed32() throws IOException;

    long readFixed64() throws IOException;

    float readFloat() throws IOException;

    int getTag();

    int readInt32() throws IOException;

    long readInt64Value() throws IOException;

    int readInt32Unsigned() throws IOException;

    String readString() throws IOException;

    String readStringRequireUtf8() throws IOException;

    int readSInt32() throws IOException;

    long readSInt64() throws IOException;

    long readSFixed64() throws IOException;

    int readSFixed32Value() throws IOException;

    long readUInt64Value() throws IOException;

    int readUInt32Value() throws IOException;

    void readStringList(List list) throws IOException;

    void readPackedEnumList(List list) throws IOException;

    void readUInt32PackedList(List list) throws IOException;

    void readSInt32List(List list) throws IOException;

    void readSFixed32List(List list) throws IOException;

    void readSInt64List(List list) throws IOException;

    void readSFixed64List(List list) throws IOException;

    void readUInt32List(List list) throws IOException;

    void readUInt64List(List list) throws IOException;
}
