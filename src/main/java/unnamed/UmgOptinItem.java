/*
 * Opt-in item whose text is an HTML string resource formatted with the given string, and which is
 * enabled only outside the region checked by DeviceUtils. sendOptin builds request data from the
 * chosen value and the user info. It logs an analytics toggle event when that value differs from
 * isEnabled, posts the data and maps the reply to a success flag. When the data cannot be built,
 * an error result is returned.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

public class UmgOptinItem implements OptinItem {
    public boolean notInRegion;
    public SessionSourceAttribution userInfo;
    public CharSequence htmlText;

    public UmgOptinItem(Resources resources, String str, SessionSourceAttribution userInfo) {
        this.userInfo = userInfo;
        this.notInRegion = !DeviceUtils.isInRegion(resources);
        this.htmlText = Html.fromHtml(resources.getString(DialogStrings.umgOptinText, str));
    }

    /**
     * True only for a non-null app id that starts with "umg" ignoring case, so "UMG-x" gives true.
     */
    public static boolean isUmgAccount(SessionSourceAttribution userInfo) {
        return userInfo.getAppId() != null && userInfo.getAppId().toLowerCase().startsWith("umg");
    }

    @Override
    public SingleResult<Boolean> sendOptin(Context context, boolean bLoading) {
        UmgOptinData data = UmgOptinData.of(bLoading, this.userInfo);
        if (bLoading != this.isEnabled()) {
            Analytics.getInstance().getTracker().track(AnalyticsEvents.loginButtons.umgToggle(bLoading));
        }
        if (data != null) {
            // Success requires no error and a response that reports success.
            return BitApiClient.fromContext(context).postUmgOptin2(data)
                    .map(result -> {
                        return !result.isError()
                                && result.response() != null
                                && result.response().isSuccessful();
                    })
                    .observeOn(RxSchedulers.io());
        }
        // Reached when UmgOptinData.of returns null.
        return SingleResult.error(new NullPointerException("Missing required UmgOptinData params"));
    }

    @Override
    public CharSequence getText() {
        return this.htmlText;
    }

    @Override
    public boolean isEnabled() {
        return this.notInRegion;
    }
}
