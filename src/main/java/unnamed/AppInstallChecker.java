/*
 * Reports whether an app with a given package name is installed by asking the PackageManager for
 * its package info, treating any exception from the lookup as not installed and logging each
 * answer at trace level. The static helpers each pass one fixed package name to the shared
 * INSTANCE, and the checker holds no state of its own.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInstallChecker
{
    public static final AppInstallChecker INSTANCE =
        new AppInstallChecker();

    public final boolean isPackageInstalled(Context sContext,
                                            String packageName)
    {
        final PackageManager pm = sContext.getPackageManager();
        boolean installed = false;
        try
        {
            // getPackageInfo throws when the package is unknown, so reaching the next line means
            // the lookup succeeded; the returned info itself is not needed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch(Exception ignored) { }
        Log2.logTrace("Is installed?", packageName, installed);
        return installed;
    }

    public static boolean isAmazonInstalled(final Context context)
    {
        // Calling getClass on the context makes a null context throw NullPointerException here,
        // before any lookup; the other helpers do the same.
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.amazon.mp3");
    }

    public static boolean isFacebookInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.facebook.katana");
    }

    public static boolean isInstagramInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.instagram.android");
    }

    public static boolean isLastFmInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "fm.last.android");
    }

    public static boolean isSnapchatInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.snapchat.android");
    }

    public static boolean isSpotifyInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.spotify.music");
    }

    public static boolean isYouTubeInstalled(final Context context)
    {
        context.getClass();
        return INSTANCE.isPackageInstalled(context, "com.google.android.youtube");
    }
}
