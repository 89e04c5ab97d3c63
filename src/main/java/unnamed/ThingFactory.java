/*
 * Declares DefaultThing, a NamedType whose path is "Thing" unless another path is given.
 */
package unnamed;

public interface ThingFactory {
    class DefaultThing extends NamedType {
        public DefaultThing() {
            super("Thing");
        }

        public DefaultThing(String path) {
            super(path);
        }
    }
}
