package unnamed;

/**
 * How a login that waited for a verified email ended: its login type, whether it succeeded,
 * whether the user is new, whether the email still awaits verification, and that email.
 */
public final class LoginOutcome {
    private final String loginType;
    private final boolean successful;
    private final boolean newUser;
    private final boolean awaitingVerification;
    private final String email;

    public LoginOutcome(String loginType, boolean successful, boolean newUser, boolean awaitingVerification, String email) {
        this.loginType = loginType;
        this.successful = successful;
        this.newUser = newUser;
        this.awaitingVerification = awaitingVerification;
        this.email = email;
    }

    public String getLoginType() {
        return loginType;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isAwaitingVerification() {
        return awaitingVerification;
    }

    public boolean isVerified() {
        return !awaitingVerification;
    }

    public String getEmail() {
        return email;
    }
}
