package unnamed;

/**
 * The results that the login popup hands to an action's ResultListener: the action goes on only
 * after a success.
 */
public final class ActionResults {

    private ActionResults() {
    }

    /** The popup was closed without a login. */
    public static LoginResult closeResult(ActionConfig.Requirement mode) {
        return new LoginResult(mode, false);
    }

    public static LoginResult successResult(ActionConfig.Requirement mode, boolean createdNewUser) {
        return new LoginResult(mode, true);
    }

    public static LoginResult failureResult(ActionConfig.Requirement mode, boolean createdNewUser) {
        return new LoginResult(mode, false);
    }

    /** The user skipped the login; the action does not go on. */
    public static LoginResult skipResult(ActionConfig.Requirement mode, boolean workDoneByPopup) {
        return new LoginResult(mode, false);
    }
}
