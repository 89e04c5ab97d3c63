/*
 * Declares four callbacks: onFirst and onSecond each take a boolean, while onStart and onStop take
 * none.
 */
package unnamed;

public interface ToggleListener {
    public abstract void onFirst(boolean v);

    public abstract void onSecond(boolean v);

    public abstract void onStart();

    public abstract void onStop();
}
