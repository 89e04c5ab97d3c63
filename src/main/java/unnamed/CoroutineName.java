/*
 * Context element built from a string given to its superclass, exposing a shared instance of its
 * nested Key class.
 */
package unnamed;

public final class CoroutineName extends AbstractContextElement {

    public static final Key Key = new Key(null);

    public CoroutineName(String type) {
        super(type);
    }

    public static final class Key {

      public Key(DefaultConstructorMarker p0) {
          this();
      }

      public Key() {
      }

    }

}
