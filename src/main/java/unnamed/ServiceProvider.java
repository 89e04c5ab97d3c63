package unnamed;

/**
 * Factory for {@link MessageSchema3} instances.
 */
public interface ServiceProvider {
  /**
   * The result can depend only on the message class, never on a particular instance.
   */
  MessageSchema3 provide(Class<?> messageType);
}
