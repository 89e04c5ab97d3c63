/*
 * Callback contract with one method for a click and one for a dismissal.
 */
package unnamed;

public interface DialogListener {
    void onClick();

    void onDismiss();
}
