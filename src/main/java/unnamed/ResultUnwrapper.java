package unnamed;

public abstract class ResultUnwrapper implements NodProvider {

  /** Obtains the result from the module and checks that it is not null. */
  public static ResultHolder2 unwrapResult(UserSessionManager unwrapper) {
    // The cast throws ClassCastException if the provided result is not a ResultHolder2.
    return (ResultHolder2) ProvisionChecks.requireNonNull(ResultModule.INSTANCE.provideResult(unwrapper));
  }
}
