/*
 * Contract for starting, stopping and querying a session lifecycle. DEFAULT's createLifecycle
 * looks up the Firebase sessions component from the default source and returns the result of its b
 * call.
 */
package unnamed;

public interface SessionLifecycle {
  public SessionLifecycleProvider DEFAULT = SessionLifecycleProvider.INSTANCE;

  public void start();

  public boolean isEnabled();

  public void stop();
  
  static final class SessionLifecycleProvider {
    public static final SessionLifecycleProvider INSTANCE = new SessionLifecycleProvider();

    public final SessionLifecycle createLifecycle() {
      com.google.firebase.sessions.b sessions = (com.google.firebase.sessions.b) FirebaseComponents.get(FirebaseSources.DEFAULT_SOURCE)
              .getComponent(com.google.firebase.sessions.b.class);
      return sessions.b();
    }
  }
}
