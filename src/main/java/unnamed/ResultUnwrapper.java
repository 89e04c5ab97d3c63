package unnamed;

public abstract class ResultUnwrapper implements NodProvider {

  /** Obtains the result from the module and checks that it is not null. */
  public static UserSession unwrapResult(UserSessionManager unwrapper) {
    // The cast throws ClassCastException if the provided result is not a UserSession.
    return (UserSession) ProvisionChecks.requireNonNull(ResultModule.INSTANCE.provideResult(unwrapper));
  }
}
