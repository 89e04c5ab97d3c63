/*
 * Interface for a message that reports its serialized size, writes itself to an output and creates
 * builders that produce messages.
 */
package unnamed;

public interface ProtoMessage extends ProtoMessageOrBuilder {

  interface Builder extends ProtoMessageOrBuilder, Cloneable {
    ProtoMessage buildPartial();
  }

  Builder newBuilderForType();

  int getSerializedSize();

  void writeTo(MessageOutput output);
}
