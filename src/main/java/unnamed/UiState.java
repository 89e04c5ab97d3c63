/*
 * State hierarchy with two singleton states, Loading and Idle; each passes null to BaseState, and
 * the marker constructor only delegates to the no-argument one.
 */
package unnamed;

public abstract class UiState extends BaseState {
    public UiState() {
        super(null);
    }

    public UiState(ConstructorMarker marker) {
        this();
    }

    public static final class Loading extends UiState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    public static final class Idle extends UiState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }
}
