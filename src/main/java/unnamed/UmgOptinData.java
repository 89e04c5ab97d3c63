package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the label's marketing opt-in: whether the user opted in, and the app and affiliate
 * that the session came from.
 */
public final class UmgOptinData {

    @SerializedName("optin")
    private final boolean mOptin;

    @SerializedName("app_id")
    private final String mAppId;

    @SerializedName("affil_code")
    private final String mAffilCode;

    private UmgOptinData(boolean optin, String appId, String affilCode) {
        mOptin = optin;
        mAppId = appId;
        mAffilCode = affilCode;
    }

    /** Null when the session has no app id to send. */
    public static UmgOptinData of(boolean optin, SessionSourceAttribution userInfo) {
        if (userInfo == null || userInfo.getAppId() == null) {
            return null;
        }
        return new UmgOptinData(optin, userInfo.getAppId(), userInfo.getAffilCode());
    }
}
