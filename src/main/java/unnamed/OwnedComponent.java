package unnamed;

/**
 * A component that is attached to a {@link ComponentOwner}.
 */
public abstract class OwnedComponent {

    public ComponentOwner owner;

    /**
     * Nothing checks the owner here, so it can be replaced or set to null.
     */
    public void setOwner(ComponentOwner owner) {
        this.owner = owner;
    }

    public abstract void onStart();

    public abstract void onStop();
}
