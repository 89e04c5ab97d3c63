package unnamed;

/**
 * Told when the user tries an action that needs a registered account.
 */
public interface ActionRequiresCredentialsListener {
    void onActionRequiresCredentials(String action);
}
