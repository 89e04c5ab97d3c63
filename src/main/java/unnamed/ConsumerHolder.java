package unnamed;

public abstract class ConsumerHolder {

  /**
   * One relay shared by the whole process; accept forwards each value to it.
   */
  public static BooleanRelay subject = BooleanRelay.create();

  public static void accept(Boolean saw) {
    subject.accept(saw);
  }

  public static RelaySource getSubject() {
    return subject;
  }
}
