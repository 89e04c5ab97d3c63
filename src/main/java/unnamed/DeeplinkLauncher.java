/*
 * Opens URIs through browsable view intents and resolves deeplink URLs through the API client.
 * resolveDeeplink exchanges the URL, lets the response handle itself, then records or clears its
 * came-from code and campaign name in app preferences; openUri launches a package-restricted
 * intent and reports failures instead of throwing them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.safedk.android.utils.Logger;

import io.reactivex.rxjava3.core.Single;

public class DeeplinkLauncher {

    /**
     * Tag passed along with errors reported from openUri.
     */
    public static final String TAG = "j83";

    public final Context context;

    public DeeplinkLauncher(Context context) {
        this.context = context;
    }

    public static Intent buildViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /**
     * Same as buildViewIntent but restricted to one package, so only that package's activities can
     * receive it.
     */
    public static Intent buildBrowsableIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage("com.elvavik");
        return intent;
    }

    public static void openUri(Activity activity, Uri uri) {
        if (uri != null) {
            try {
                startActivityLogged(activity, buildBrowsableIntent(uri));
            } catch (Exception e) {
                // Any exception from launching, such as no matching activity, is reported rather
                // than rethrown.
                Log2.reportErrorIf(true, TAG, e);
            }
        }
    }

    public Single<DeeplinkExchangeResponse> resolveDeeplink(String url, boolean syncDataFromApi) {
        if (url == null) {
            // A null URL becomes an error emission rather than a thrown exception, so callers see
            // it in their error handler.
            return Single.error(new NullPointerException("url cannot be null"));
        } else {
            // The exchange is subscribed on the background scheduler, and the preference updates
            // below run before success reaches the subscriber.
            return ((Single<DeeplinkExchangeResponse>) BitApiClient.fromContext(context).exchangeDeeplink(url)).doOnSuccess(deeplinkExchangeResponse -> {
                // The flag picks synchronous or regular handling of the response; both get an
                // empty Bundle.
                if (syncDataFromApi) {
                    deeplinkExchangeResponse.handleResponseSync(context, new Bundle());
                } else {
                    deeplinkExchangeResponse.handleResponse(context, new Bundle());
                }

                // Only a positive came-from value is stored; zero or a negative value clears the
                // stored one, so a previous deeplink's value is not kept.
                if (deeplinkExchangeResponse.getCameFrom() > 0) {
                    AppPreferences.peekInstance().setCameFrom(deeplinkExchangeResponse.getCameFrom());
                } else {
                    AppPreferences.peekInstance().clearCameFrom();
                }

                if (deeplinkExchangeResponse.getCampaignName() != null) {
                    AppPreferences.peekInstance().setCampaignName(deeplinkExchangeResponse.getCampaignName());
                } else {
                    AppPreferences.peekInstance().clearCampaignName();
                }
            }).subscribeOn(RxSchedulers.background());
        }
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
