package unnamed;

/**
 * How a login that an action asked for ended: the requirement it ran under and whether the user is
 * now signed in.
 */
public class LoginResult {
    private final ActionConfig.Requirement mode;
    private final boolean successful;

    public LoginResult(ActionConfig.Requirement mode, boolean successful) {
        this.mode = mode;
        this.successful = successful;
    }

    public ActionConfig.Requirement getMode() {
        return mode;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
