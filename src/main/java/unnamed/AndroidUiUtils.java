/*
 * Gathers static Android UI helpers: clipboard copy with an optional toast, intents for mail, text
 * sharing and notification settings, soft-keyboard control, editor-action matching, dp conversion,
 * and system bar styling through window insets. The only shared state is requestCodeCounter.
 * Several methods delegate to others: hideSystemBars to setFullscreen, isSubmitKey to
 * matchesKeyCode, setStatusBarColor to applyDecorColor, and shareWithApp to startActivityChecked.
 * setStatusBarColor and setWindowBackground both install an insets listener on the decor view. A
 * view keeps only one such listener, so whichever call runs last decides its background and
 * padding.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.elvavik.R;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AndroidUiUtils {
    /**
     * A shared, mutable counter that starts at 5000. Because it is an AtomicInteger, concurrent
     * callers can increment it without locking.
     */
    public static AtomicInteger requestCodeCounter = new AtomicInteger(5000);

    public static boolean copyToClipboard(Context context, String text, boolean showToast) {
        // Returns false only when the clipboard service is missing. The toast appears only after
        // the clip has been set, never on failure.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        ClipData newPlainText = ClipData.newPlainText("link", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(newPlainText);
            if (showToast) {
                Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    public static Intent createMailIntent(String subject, String body, String bodySuffix) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // No recipient is set. Body and suffix are joined before encoding, and Java string
        // concatenation turns a null suffix into the text "null". For example, subject "Hi there"
        // is encoded as "Hi%20there".
        intent.setData(Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body + "" + bodySuffix)));
        return intent;
    }

    public static Intent createNotificationSettingsIntent(Context context, String channelId) {
        Intent intent = new Intent();
        // API 28 and up add FLAG_ACTIVITY_NEW_TASK. Apart from that flag, this branch matches the
        // API 26 branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (channelId != null) {
                intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            }
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelId != null) {
                intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            }
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        return intent;
    }

    public static Intent createShareChooser(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/plain");
        // The plain-text SEND intent is wrapped in a chooser titled from
        // R.string.share_chooser_title, so the user picks the target app.
        return Intent.createChooser(intent, context.getString(R.string.share_chooser_title));
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
        // The keyboard is hidden only while the input method is accepting text. The request is
        // tied to the view's window token, so the view should be attached to a window.
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSystemBars(Activity activity) {
        setFullscreen(activity, true);
    }

    public static boolean isSubmitKey(int actionId, KeyEvent keyEvent) {
        return matchesKeyCode(actionId, keyEvent, EditorInfo.IME_ACTION_DONE);
    }

    public static boolean matchesKeyCode(int actionId, KeyEvent keyEvent, int... actionIds) {
        for (int id : actionIds) {
            if (id == actionId) {
                return true;
            }
        }
        // This line runs only when no listed id matched. Because && short-circuits, keyEvent is
        // read only when actionId is IME_NULL. Requiring ACTION_DOWN counts each key press once:
        // (IME_NULL, down) gives true and (IME_NULL, up) gives false.
        return actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    public static int dpToPx(Resources resources, int dp) {
        // The cast truncates rather than rounds. For example, 3 dp at density 2.625 gives 7.875,
        // which is returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static void setFullscreen(Activity activity, boolean hideNavigation) {
        // hideNavigation only adds LAYOUT_HIDE_NAVIGATION to the legacy layout flags. The
        // controller call below hides both status and navigation bars in either case.
        int flags = hideNavigation ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        View decorView = activity.getWindow().getDecorView();
        new WindowInsetsControllerCompat(activity.getWindow(), decorView).hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    public static void setNavigationBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        View contentView = activity.findViewById(android.R.id.content);
        final int color = ContextCompat.getColor(activity, colorRes);
        // The light navigation bar appearance is requested only when the resolved color equals -1,
        // the value of Color.WHITE. Any other color, even a near-white one, leaves it off.
        boolean lightNavigationBar = color == -1;
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
                view.setBackgroundColor(color);
                // The content view takes the color and pads its bottom by the navigation bar
                // inset. Returning CONSUMED stops the insets from reaching its children.
                view.setPadding(0, 0, 0, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });
        View decorView = window.getDecorView();
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightNavigationBars(lightNavigationBar);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null) {
            // A null activity is ignored. The light status bar appearance is chosen only when
            // colorRes resolves to the same color as R.color.statusBarLight.
            int lightColor = ContextCompat.getColor(activity, R.color.statusBarLight);
            int color = ContextCompat.getColor(activity, colorRes);
            applyDecorColor(activity.getWindow(), color, color == lightColor);
        }
    }

    public static void setTextOrHide(TextView textView, String text) {
        // Both null and empty strings hide the view with GONE, so it takes no layout space.
        // Otherwise the view is set back to VISIBLE before the text is applied.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public static void setWindowBackground(Window window, final Drawable drawable, boolean lightStatusBar, boolean lightNavigationBar) {
        View decorView = window.getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout());
                view.setBackground(drawable);
                // The padding is reset to zero and the insets pass through unchanged. This
                // listener replaces any applyDecorColor listener on the same decor view, so its
                // top padding is cleared at the next insets dispatch.
                view.setPadding(0, 0, 0, 0);
                return windowInsetsCompat;
            }
        });
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
        windowInsetsControllerCompat.setAppearanceLightStatusBars(lightStatusBar);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    public static void shareWithApp(Context context, String text, ResolveInfo resolveInfo) {
        Intent intent = new Intent("android.intent.action.SEND");
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        try {
            startActivityChecked(context, intent);
        } catch (Exception unused) {
            ToastUtils.showError(context, null);
        }
    }

    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped after the log line. With a non-null intent, exceptions from
        // startActivity reach the caller.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(1, 1);
        }
    }

    public static void applyDecorColor(Window window, final int color, boolean lightStatusBar) {
        View decorView = window.getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                // Requesting status bars and display cutout together yields the larger top inset
                // of the two. For example, a 63 px status bar under an 80 px cutout gives 80 px of
                // padding.
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout());
                view.setBackgroundColor(color);
                view.setPadding(0, insets.top, 0, 0);
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsetsCompat;
            }
        });
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(lightStatusBar);
    }
}
