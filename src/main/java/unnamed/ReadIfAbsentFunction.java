/*
 * Function reference bound to a ReadIfAbsentHolder that exposes its readIfAbsent as a two-argument
 * callable returning a boxed Boolean.
 */
package unnamed;

public final class ReadIfAbsentFunction extends FunctionReferenceBase implements BinaryInvoker {
  public ReadIfAbsentFunction(Object receiver) {
    // Arity 2 matches the descriptor and index arguments taken by invoke.
    super(2, receiver, ReadIfAbsentHolder.class, "readIfAbsent",
        "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0);
  }

  public final Boolean invokeReadIfAbsent(SerialDescriptor descriptor, int index) {
    return Boolean.valueOf(ReadIfAbsentHolder.readIfAbsentFrom((ReadIfAbsentHolder)this.receiver, descriptor, index));
  }

  @Override
  public Object invoke(Object descriptor, Object index) {
    // The index arrives boxed; any Number is accepted and converted with intValue.
    return invokeReadIfAbsent((SerialDescriptor) descriptor, ((Number) index).intValue());
  }
}
