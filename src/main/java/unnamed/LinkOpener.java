/*
 * Opens links in three ways: links with the app's own scheme go to DeeplinkLauncher, other links
 * open in a Custom Tab tinted with the app colour, and openUrl sends a plain browser intent. A
 * lazily built, shared MovementMethod routes clicks on links in text to the Custom Tab path. Each
 * launch goes through the safedk wrapper methods, which log before starting anything. When no
 * activity handles a link, the browser and Custom Tab paths retry once with a corrected scheme,
 * and their failures are reported through Log2 and returned as false.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.MovementMethod;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.elvavik.R;
import com.safedk.android.utils.Logger;

import java.util.regex.Pattern;

public abstract class LinkOpener {
    public static final String TAG;
    public static MovementMethod movementMethod;
    public static final Pattern urlPattern;

    public static MovementMethod movementMethod() {
        // The click listener returns false when the view or its context is null; otherwise it
        // returns whatever openCustomTab returns.
        if (movementMethod == null) {
            LinkHighlightMovementMethod provider = LinkHighlightMovementMethod.newInstance();
            movementMethod = provider.setOnLinkClickListener((view, url) -> {
                return view != null && view.getContext() != null && openCustomTab(view.getContext(), url);
            });
        }
        return movementMethod;
    }

    public static boolean isAppScheme(String link) {
        // link must be non-null; openLink checks for null before calling this.
        return link.startsWith("bitcon://") || urlPattern.matcher(link).matches();
    }

    public static void openUrl(Context context, String url) {
        // The first attempt uses a VIEW intent with a browser selector, and the default-browser
        // main selector is tried only if that attempt returns false.
        if (tryOpenBrowser(context, url, false)) {
            return;
        }
        tryOpenBrowser(context, url, true);
    }

    static {
        TAG = "";
        urlPattern = Pattern.compile("");
    }

    public static boolean openLink(Activity activity, String url) {
        if (url != null) {
            // Links matching isAppScheme go to DeeplinkLauncher and return true; any exception
            // from that call is not caught here.
            if (isAppScheme(url)) {
                DeeplinkLauncher.openUri(activity, Uri.parse(url));
                return true;
            }
            return openCustomTab(activity, url);
        }
        return false;
    }

    public static boolean openCustomTab(Context context, String url) {
        // A null url or context is reported through Log2 and yields false rather than an
        // exception.
        if (url == null || context == null) {
            Log2.reportException(new Exception("Link url was null"));
            return false;
        }
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(null)
                .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(context, R.color.colorAppTint)).setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAppTint)).build())
                .setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
                .setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
                .setShowTitle(true)
                .build();
        try {
            safedkLaunchUrl(customTabsIntent, context, Uri.parse(url));
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                if (url.contains("HTTPS://")) {
                    safedkLaunchUrl(customTabsIntent, context, Uri.parse(url.replace("HTTPS://", "https://")));
                    return true;
                }
                if (url.contains("HTTP://")) {
                    safedkLaunchUrl(customTabsIntent, context, Uri.parse(url.replace("HTTP://", "http://")));
                    return true;
                }
                Log2.reportExceptionIf(e, false);
                return false;
            } catch (Exception e2) {
                Log2.reportExceptionIf(e2, false);
                return false;
            }
        } catch (Exception e3) {
            Log2.reportExceptionIf(e3, false);
            return false;
        }
    }

    public static void startUrlBrowserIntent(Context context, Intent intent, Uri uri, boolean useDefaultBrowser) {
        Log2.logWarning(TAG, "startUrlBrowserIntent = ", uri);
        intent.setData(uri);
        // For a non-default browser, the selector (a browsable VIEW intent on the bare http
        // scheme) decides which app resolves the intent, while the real URI stays on the main
        // intent as its data.
        if (!useDefaultBrowser) {
            intent.setSelector(new Intent()
                    .setAction("android.intent.action.VIEW")
                    .addCategory("android.intent.category.BROWSABLE")
                    .setData(Uri.fromParts("http", "", null)));
        }
        safedkStartActivity(context, intent);
    }

    public static boolean tryOpenBrowser(Context context, String url, boolean useDefaultBrowser) {
        Intent intent;
        if (useDefaultBrowser) {
            intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_BROWSER");
        } else {
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
        }
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(null);
        try {
            startUrlBrowserIntent(context, intent, Uri.parse(url), useDefaultBrowser);
            return true;
        } catch (ActivityNotFoundException e) {
            boolean retry;
            if (url.contains("HTTPS://")) {
                url = url.replace("HTTPS://", "https://");
                retry = true;
            } else if (url.contains("HTTP://")) {
                url = url.replace("HTTP://", "http://");
                retry = true;
            } else {
                retry = false;
            }
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
                retry = true;
            }
            if (!retry) {
                Log2.reportException(e);
                return false;
            }
            // Only one retry is made, reusing the same intent; a second failure is reported and
            // returns false.
            try {
                startUrlBrowserIntent(context, intent, Uri.parse(url), useDefaultBrowser);
                return true;
            } catch (Exception e2) {
                Log2.reportException(e2);
                return false;
            }
        } catch (Exception e3) {
            Log2.reportException(e3);
            return false;
        }
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped silently, after the log line has already been written.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void safedkLaunchUrl(CustomTabsIntent customTabsIntent, Context context, Uri uri) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");
        // A null uri is skipped after logging, and launchUrl is not called.
        if (uri == null) {
            return;
        }
        customTabsIntent.launchUrl(context, uri);
    }
}
