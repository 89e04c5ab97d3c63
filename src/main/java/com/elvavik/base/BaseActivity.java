/*
 * Shared base for the app's screens: onCreate measures the display and status bar, then
 * onIntentBundleReceived runs a fixed sequence of orientation lock, flag collection, credential
 * check, setContentView, prepareActivity, toolbar setup, initLayout and release of the postponed
 * enter transition, calling subclass hooks at set points. A family of image helpers wraps the
 * Universal Image Loader singleton, attaching listeners that either resize and round person images
 * or scale other images with a matrix once loading finishes. startActivity is overridden so plain
 * launches go through the shared-element path, and the class also supplies keyboard, progress
 * dialog, analytics and VolleyContext plumbing.
 */
package com.elvavik.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v8.renderscript.RenderScript;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.elvavik.ElvavikApplication;
import com.elvavik.R;
import com.elvavik.SearchActivity;
import com.elvavik.SplashActivity;
import com.elvavik.constant.Constants;
import com.elvavik.dialog.ProgressDialogHelper;
import com.elvavik.interfaces.BigImageFadeInListener;
import com.elvavik.interfaces.FadeInListener;
import com.elvavik.interfaces.ImageLoadListener;
import com.elvavik.interfaces.RoundedFadeInListener;
import com.elvavik.interfaces.UserProfileBackgroundFadeInListener;
import com.elvavik.net.VolleyContext;
import com.elvavik.object.NotificationPayload;
import com.elvavik.object.ToolbarManager;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.AnalyticsHelper;
import com.elvavik.util.BitPixelTracker;
import com.elvavik.util.BitmapHelper;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements VolleyContext {
    /**
     * Resource integer values returned by buildFlags; null until onIntentBundleReceived fills it,
     * so getFlags must not be read before that step.
     */
    private ArrayList<Integer> mFlags;
    private boolean mIsTablet;
    /**
     * Orientation captured once during creation; isLandscape reads this value rather than the live
     * configuration.
     */
    private int mOrientation;
    /**
     * Pixel height of the status bar, from the platform dimension or the app's guessed dimension
     * when the platform value is missing or zero.
     */
    protected int mStatusBarHeight;
    protected AnalyticsHelper mAnalyticsHelper;
    private Point mScreenSize;

    /**
     * Static and shared by every activity instance, wrapped in a synchronized list; it is cleared
     * each time an activity runs its creation sequence.
     */
    public static final List<String> displayedListImages = Collections.synchronizedList(new LinkedList<String>());

    protected Toolbar mToolbar;
    /**
     * Set by onBackPressed and may be set by subclasses in prepareActivity; when true after
     * prepareActivity, toolbar and layout setup are skipped.
     */
    protected boolean mIsLeaving;
    private ProgressDialog mProgressDialog;
    protected boolean mIsTest;

    protected ToolbarManager mToolbarManager;
    private boolean mIsActivityStarted;
    /**
     * True when creation found no credentials and started logout, in which case no layout was set.
     */
    protected boolean mIsLoggedOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Postponed before super.onCreate so the enter transition waits until
        // startPostponedTransition releases it on the first pre-draw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

        super.onCreate(savedInstanceState);

        mAnalyticsHelper = new AnalyticsHelper(this);

        // Stored on the application class so other code can read the display of the most recently
        // created activity.
        ElvavikApplication.display = getWindowManager().getDefaultDisplay();

        mScreenSize = new Point();
        ElvavikApplication.display.getSize(mScreenSize);

        mStatusBarHeight = 0;
        // Looks up the framework's own status_bar_height dimension; getIdentifier returns 0 when
        // it does not exist, so the guard skips it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (mStatusBarHeight == 0) {
            mStatusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height_guess);
        }

        onIntentBundleReceived(savedInstanceState);
    }

    /**
     * Runs the creation sequence; subclass hooks are called in this order:
     * orientationIsSetManually, buildFlags, getLayoutResId, prepareActivity, getToolbarTitle,
     * getHomeAsUpIndicator, initLayout.
     */
    private void onIntentBundleReceived(Bundle savedInstanceState) {
        mIsTest = getIntent().getBooleanExtra("is_test", false);

        //reset the list of images already shown, since a new activity is starting
        displayedListImages.clear();

        // Subclasses that return true from orientationIsSetManually keep full control of
        // orientation; others get changeOrientation's phone portrait lock.
        if (!orientationIsSetManually()) {
            changeOrientation();
        }
        mOrientation = getResources().getConfiguration().orientation;
        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        mFlags = new ArrayList<>();
        int[] flagIds = buildFlags();

        for (int i : flagIds) {
            mFlags.add(i);
        }

        // Screens whose flags include no_credentials_needed skip this check; every other screen
        // with null current credentials goes to logout and returns before setContentView.
        if (!mFlags.contains(getResources().getInteger(R.integer.no_credentials_needed))) {
            if (Credentials.getCurrentUserCredentials() == null) {
                logout();
                mIsLoggedOut = true;
                return; //just return. we are logging out.
            }
        }

        setContentView(getLayoutResId());

        prepareActivity(savedInstanceState);

        // A subclass can set mIsLeaving in prepareActivity to abort the rest of setup, leaving the
        // toolbar manager and toolbar fields unset.
        if (mIsLeaving) {
            return;
        }

        mToolbarManager = new ToolbarManager();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar becomes the support action bar only when the flags lack no_toolbar; mToolbar
        // is still looked up either way and may be null if the layout has no toolbar view.
        if (!getFlags().contains(getResources().getInteger(R.integer.no_toolbar))) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getToolbarTitle());
                // A value of 0 or less keeps the platform default indicator.
                if (getHomeAsUpIndicator() > 0) {
                    getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIndicator());
                }

                mToolbarManager.setToolbar(mToolbar);
            }
        }


        initLayout(savedInstanceState);

        // Only reached when neither the logout nor the mIsLeaving branch returned early.
        startPostponedTransition();


        // Activities opened from a notification carry a NotificationPayload extra; its presence
        // alone triggers tracking.
        NotificationPayload payload = getIntent().getParcelableExtra("notification_payload");
        if(payload != null) {
            logNotificationPixelTracker(payload);
        }

    }

    /**
     * Missing event or artist stubs are reported with id 0; the other payload fields are passed
     * through as they are.
     */
    protected void logNotificationPixelTracker(NotificationPayload payload) {
        BitPixelTracker.trackNotificationReceived(this,
                payload.getEventStub() != null ? payload.getEventStub().getId() : 0,
                payload.getArtistStub() != null ? payload.getArtistStub().getId() : 0,
                payload.getAction(), payload.getActivityFeedItemId(), true);
    }

    //drawable resource for the home-as-up indicator; 0 keeps the default
    protected int getHomeAsUpIndicator() {
        return 0;
    }

    protected abstract String getToolbarTitle();

    protected abstract void prepareActivity(Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract String getScreenName();

    @Override
    public void onStart() {
        super.onStart();
        // Logs the runtime subclass name, not BaseActivity.
        Print.logScreen(this.getClass().getCanonicalName());

        String screeName = getScreenName();
        // A subclass returning null from getScreenName opts out of page view tracking.
        if (screeName != null) {
            mAnalyticsHelper.trackPageView(screeName);
        }
        // Stays true from onStart until onStop, so isActivityStarted reports whether the activity
        // is between those callbacks.
        mIsActivityStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActivityStarted = false;
    }

    public boolean isActivityStarted() {
        return mIsActivityStarted;
    }

    protected void changeOrientation() {
        // Tablets are left free to rotate; every other device is locked to portrait.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected boolean orientationIsSetManually() {
        return false;
    }

    protected int[] buildFlags() {
        return new int[]{};
    }

    protected final ArrayList<Integer> getFlags() {
        return mFlags;
    }

    protected void startPostponedTransition() {
        // Paired with the postponeEnterTransition call in onCreate, which uses the same API level
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @TargetApi(21)
                        @Override
                        public boolean onPreDraw() {
                            Print.log("start postponed enter transition from activity");
                            // The listener removes itself first so the transition is started only
                            // once, on the first frame drawn after layout.
                            decor.getViewTreeObserver().removeOnPreDrawListener(this);
                            startPostponedEnterTransition();
                            return true;
                        }
                    });
        }
    }

    /**
     * onLogoutCalled runs before the splash screen is started with the logout extra and this
     * activity finishes, so subclasses can clean up while still alive.
     */
    public void logout() {
        onLogoutCalled();

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
        finish();
    }

    protected void onLogoutCalled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like the back button, the search item opens SearchActivity after
        // tracking the click, and any other item is left to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.search:
                mAnalyticsHelper.trackButtonClick("Search");
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        try {
            // Set before super.onBackPressed so code run during the finish can see that the
            // activity is leaving.
            mIsLeaving = true;
            super.onBackPressed();
            postActivityFinish();
        } catch (Exception e) {
            Print.exception(e);
        }
    }

    protected void postActivityFinish() {
    }

    public void displayBigImage(String url, ImageView imageView) {
        displayBigImage(url, imageView, null);
    }

    /**
     * Width defaults to the screen width measured in onCreate and height to the toolbar backdrop
     * dimension.
     */
    public void displayBigImage(String url, ImageView imageView, DisplayImageOptions options) {
        int width = mScreenSize.x;
        float height = getResources().getDimension(R.dimen.toolbar_backdrop_height);
        displayBigImage(url, imageView, width, height, options);
    }

    public void displayBigImage(String url, ImageView imageView, float desiredWidth, float desiredHeight, DisplayImageOptions options) {
        displayImage(url, imageView, desiredWidth, desiredHeight, new BigImageFadeInListener(), options);
    }

    public void displayPersonImage(String url, ImageView imageView) {
        // Layout params width and height are passed as sizes, so they reflect the XML values
        // rather than a measured size.
        displayPersonImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
    }

    public void displayPersonImage(String url, int fallbackImage, ImageView imageView) {
        displayPersonImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, fallbackImage);
    }

    public void displayMyProfileImage(String url, int fallbackImage, ImageView imageView) {
        displayMyProfileImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, fallbackImage);
    }

    public void displayMyProfileImageNoFade(String url, int fallbackImage, ImageView imageView) {
        displayMyProfileImageNoFade(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, fallbackImage);
    }

    /**
     * A null url shows fallbackImage at once; otherwise the loaded bitmap is resized center-top to
     * the desired size, and a failure shows the fallback only when fallbackImage is a positive
     * resource id.
     */
    public void displayPersonImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, final int fallbackImage) {

        if (url == null) { //on the offchance the url is null, let's not even try hitting up UIL
            displayPersonImage(fallbackImage, imageView);
            return;
        }
        RoundedFadeInListener rfl = new RoundedFadeInListener();
        rfl.setExtraListener(new ImageLoadListener.ExtraListener() {
            @Override
            public void onImageLoadFinished(View view, Bitmap loadedImage) {
                Bitmap resized = HelpBot.resizeBitmapCenterTop(loadedImage, (int) desiredWidth, (int) desiredHeight);

                imageView.setImageBitmap(resized);
            }

            @Override
            public void onImageLoadFailed(View view, String url) {
                if (fallbackImage > 0) {
                    displayPersonImage(fallbackImage, imageView);
                }

                Print.log("Loading image failed", url);
            }
        });

        ImageLoader.getInstance().displayImage(url, imageView, Constants.PERSON_IMAGE_OPTIONS, rfl);
    }

    /**
     * On failure it tries the locally stored profile image URI through displayPersonImage, which
     * carries fallbackImage along, so a failing local URI still ends on the fallback resource;
     * with no local URI the fallback is shown directly.
     */
    public void displayMyProfileImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, final int fallbackImage) {

        if (url == null) { //on the offchance the url is null, let's not even try hitting up UIL
            displayPersonImage(fallbackImage, imageView);
            return;
        }
        RoundedFadeInListener rfl = new RoundedFadeInListener();
        rfl.setExtraListener(new ImageLoadListener.ExtraListener() {
            @Override
            public void onImageLoadFinished(View view, Bitmap loadedImage) {
                Bitmap resized = HelpBot.resizeBitmapCenterTop(loadedImage, (int) desiredWidth, (int) desiredHeight);

                imageView.setImageBitmap(resized);
            }

            @Override
            public void onImageLoadFailed(View view, String url) {

                //Here we are checking if the image loading failed, and if the local image profile uri isn't null, to use local image
                if (Preferences.getInstance().getProfileImageLocalUri() != null) {
                    displayPersonImage(Preferences.getInstance().getProfileImageLocalUri(), imageView, desiredWidth, desiredHeight, fallbackImage);
                } else if (fallbackImage > 0) {
                    displayPersonImage(fallbackImage, imageView);
                }

                Print.log("Loading image failed", url);
            }
        });

        ImageLoader.getInstance().displayImage(url, imageView, Constants.PERSON_IMAGE_OPTIONS, rfl);
    }

    /**
     * Uses a plain ImageLoadListener instead of RoundedFadeInListener and passes url straight to
     * the loader; the boolean makes the local URI and the fallback resource mutually exclusive on
     * failure.
     */
    public void displayMyProfileImageNoFade(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, final int fallbackImage) {

        ImageLoadListener rfl = new ImageLoadListener();
        rfl.setExtraListener(new ImageLoadListener.ExtraListener() {
            @Override
            public void onImageLoadFinished(View view, Bitmap loadedImage) {
                Bitmap resized = HelpBot.resizeBitmapCenterTop(loadedImage, (int) desiredWidth, (int) desiredHeight);

                imageView.setImageBitmap(resized);
            }

            @Override
            public void onImageLoadFailed(View view, String url) {

                boolean shouldFallbackToLocal = false;
                //Here we are checking if the image loading failed, and if the local image profile uri isn't null, to use local image
                if (Preferences.getInstance().getProfileImageLocalUri() != null) {
                    shouldFallbackToLocal = true;

                    displayPersonImage(Preferences.getInstance().getProfileImageLocalUri(), imageView, desiredWidth, desiredHeight, fallbackImage);
                }

                if (fallbackImage > 0 && !shouldFallbackToLocal) {
                    displayPersonImage(fallbackImage, imageView);
                }

                Print.log("Loading image failed", url);
            }
        });

        ImageLoader.getInstance().displayImage(url, imageView, Constants.PERSON_IMAGE_OPTIONS, rfl);
    }

    public void displayPersonImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight) {
        displayPersonImage(url, imageView, desiredWidth, desiredHeight, 0);
    }

    /**
     * Decodes the resource synchronously on the calling thread and crops it round before setting
     * it.
     */
    public void displayPersonImage(int resId, ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        bitmap = BitmapHelper.getRoundBitmap(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * LayoutParams.MATCH_PARENT is -1 and WRAP_CONTENT is -2, so such views fail the positive size
     * check in the loader callback and are scaled to the screen size instead.
     */
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
    }

    public void displayImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight) {
        displayImage(url, imageView, desiredWidth, desiredHeight, new FadeInListener(), null);
    }

    public void displayBlurImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, ImageLoadListener listener) {
        displayImage(url, imageView, desiredWidth, desiredHeight, listener, Constants.BLUR_IMAGE_OPTIONS);
    }

    public void displayMyProfileBlurImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, ImageLoadListener listener) {
        displayMyProfileImage(url, imageView, desiredWidth, desiredHeight, listener, Constants.BLUR_IMAGE_OPTIONS);
    }

    public void displayListImage(String url, ImageView iv) {
        displayImage(url, iv, iv.getLayoutParams().width, iv.getLayoutParams().height, new FadeInListener(), Constants.LIST_IMAGE_OPTIONS);
    }

    /**
     * Every non-person image path ends here: the given listener gets an extra listener that
     * applies the crop matrix after load, and null options fall back to BASE_IMAGE_OPTIONS.
     */
    public void displayImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, ImageLoadListener listener, DisplayImageOptions options) {

        listener.setExtraListener(new ImageLoadListener.ExtraListener() {
            @Override
            public void onImageLoadFinished(View view, Bitmap loadedImage) {

                // Both sizes must be positive to be used; otherwise the full screen size from
                // onCreate is the target.
                if (desiredHeight > 0 && desiredWidth > 0) {
                    applyMatrix(imageView, desiredWidth, desiredHeight);
                } else {
                    applyMatrix(imageView, mScreenSize.x, mScreenSize.y);
                }
            }

            @Override
            public void onImageLoadFailed(View view, String url) {
                Print.log("image load failed");
            }
        });

        ImageLoader.getInstance().displayImage(url, imageView, options == null ? Constants.BASE_IMAGE_OPTIONS : options, listener);
    }

    /**
     * Bypasses the matrix step entirely; the listener may be null and is handed to the loader as
     * it is.
     */
    public void displayImageDirect(String url, ImageView imageView, @Nullable DisplayImageOptions options, @Nullable ImageLoadListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options == null ? Constants.BASE_IMAGE_OPTIONS : options, listener);
    }

    /**
     * Scales the drawable uniformly so it covers desiredWidth by desiredHeight, centering
     * horizontally when the width overflows; vertical overflow stays top-aligned and is cut by the
     * view bounds.
     */
    private void applyMatrix(ImageView imageView, float desiredWidth, float desiredHeight) {

        // Logs and returns without touching the view when the drawable is null.
        if (imageView.getDrawable() == null) {
            Print.exception(new Exception("drawable is null, this shouldn't be"));
            return;
        }

        float actualWidth = imageView.getDrawable().getIntrinsicWidth();
        float actualHeight = imageView.getDrawable().getIntrinsicHeight();


        float widthRatio = desiredWidth / actualWidth;
        float heightRatio = desiredHeight / actualHeight;
        // The larger ratio makes the image cover both dimensions, e.g. drawable 400x300 with
        // target 1080x540 gives ratios 2.7 and 1.8, so 2.7 scales it to 1080x810 and the lower 270
        // pixels fall outside.
        float ratio = Math.max(widthRatio, heightRatio);

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        // Example: drawable 800x400 with target 600x600 gives ratios 0.75 and 1.5, so ratio 1.5
        // makes it 1200x600 and translateX is (1200 - 600) / 2 = 300.
        if (widthRatio < heightRatio) {
            //scaled image is wider than desired, so center it horizontally and crop both sides
            float translateX = (ratio * actualWidth - desiredWidth) / 2;

            matrix.postTranslate(-translateX, 0);
        }

        // MATRIX scale type is needed or the ImageView would ignore the matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    public void displayMyProfileImage(String url, final ImageView imageView, final float desiredWidth, final float desiredHeight, final ImageLoadListener listener, final DisplayImageOptions options) {
        listener.setExtraListener(new ImageLoadListener.ExtraListener() {
            @Override
            public void onImageLoadFinished(View view, Bitmap loadedImage) {

                if (desiredHeight > 0 && desiredWidth > 0) {
                    applyMatrix(imageView, desiredWidth, desiredHeight);
                } else {
                    applyMatrix(imageView, mScreenSize.x, mScreenSize.y);
                }
            }

            @Override
            public void onImageLoadFailed(View view, String url) {
                boolean shouldFallbackToLocal = false;
                //Here we are checking if the image loading failed, and if the local image profile uri isn't null, to use local image
                if (Preferences.getInstance().getProfileImageLocalUri() != null) {
                    shouldFallbackToLocal = true;
                    // Retries with the local URI through displayImage using the same listener and
                    // options; displayImage then sets its own extra listener on that listener.
                    displayImage(Preferences.getInstance().getProfileImageLocalUri(), imageView, desiredWidth, desiredHeight, listener, options);
                }

                if (!shouldFallbackToLocal) {
                    Print.log("Failed to load image", url);
                }
            }
        });

        ImageLoader.getInstance().displayImage(url, imageView, options == null ? Constants.BASE_IMAGE_OPTIONS : options, listener);
    }

    /**
     * shows a blurred profile background sized to the content pane
     */
    public void displayProfileBackgroundImageInContentPane(String url, ImageView imageView, boolean calculateOwnWidth, RenderScript rs) {
        int width = 0;
        // Only a landscape tablet that does not calculate its own width uses the weighted split,
        // e.g. weights 2 and 1 on a 1920 pixel screen give contentPercent 2/3 and width 1280.
        if (isLandscape() && isTablet() && !calculateOwnWidth) {
            float contentWeight = getResources().getInteger(R.integer.landscape_content_weight);
            float listWeight = getResources().getInteger(R.integer.landscape_list_weight);

            float sum = contentWeight + listWeight;
            float contentPercent = contentWeight / sum;
            width = (int) (getScreenSize().x * contentPercent);

        } else {  //use the full screen width
            width = getScreenSize().x;
        }

        float desiredHeight = getResources().getDimension(R.dimen.manage_image_section_height);

        displayBlurImage(url, imageView, width, desiredHeight, new UserProfileBackgroundFadeInListener(rs));
    }

    public void displayMyProfileBackgroundImageInListPane(String url, ImageView imageView, RenderScript rs) {
        int width = 0;
        if (isLandscape() && isTablet()) {
            float contentWeight = getResources().getInteger(R.integer.landscape_content_weight);
            float listWeight = getResources().getInteger(R.integer.landscape_list_weight);

            float sum = contentWeight + listWeight;
            float listPercent = listWeight / sum;
            // The list pane's share of the width, minus the drawer peek width; e.g. weights 2 and
            // 1 on 1920 pixels give 640 minus the peek width.
            width = (int) (getScreenSize().x * listPercent - getResources().getDimension(R.dimen.drawer_peek_width));
        } else {
            width = getScreenSize().x;
        }
        float desiredHeight = getResources().getDimension(R.dimen.manage_image_section_height);
        displayMyProfileBlurImage(url, imageView, width, desiredHeight, new UserProfileBackgroundFadeInListener(rs));
    }

    public void displayBlurImageInActivityFeed(String url, ImageView imageView, RenderScript rs, int width, int height) {
        displayImage(url, imageView, width, height, new UserProfileBackgroundFadeInListener(rs), Constants.ACTIVITY_FEED_BLUR_IMAGE_OPTIONS);
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, true);
    }

    public void startActivity(Intent intent, View... sharedElements) {
        startActivity(intent, true, sharedElements);
    }

    public void startActivity(Intent intent, boolean transitionStatusBar, View... sharedElements) {
        startActivity(intent, transitionStatusBar, null, sharedElements);
    }

    @TargetApi(21)
    public void startActivity(Intent intent, boolean transitionStatusBar, ActivityOptionsCompat options, View... sharedElements) {
        // Every launch through these overloads records the launching class name under came_from.
        intent.putExtra("came_from", this.getClass().getName());
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar background view may be missing, in which case it is left out of the
            // transition.
            View statusBar = findViewById(android.R.id.statusBarBackground);
            ArrayList<Pair<View, String>> views = new ArrayList<>();
            if (sharedElements != null && sharedElements.length > 0) {
                for (View v : sharedElements) {
                    views.add(Pair.create(v, v.getTransitionName()));
                }
            }

            if (transitionStatusBar && statusBar != null) {
                views.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }

            // Scene transition options exist only when at least one pair was collected; with none,
            // activityOptions stays null and the caller's options are not used on this branch.
            ActivityOptionsCompat activityOptions = views.size() > 0 ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, views.toArray(new Pair[views.size()])) : null;

            if (options != null && activityOptions != null) {
                activityOptions.update(options);
            }

            if (views.size() > 0) {
                // Tells the started activity that shared elements were passed with it.
                intent.putExtra("shared_element_transition", true);
            }
            ActivityCompat.startActivity(this, intent, activityOptions != null ? activityOptions.toBundle() : null);
        } else {
            // Resolves to the framework startActivity taking a Bundle, not to these overloads.
            startActivity(intent, options != null ? options.toBundle() : null);
        }

    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    /**
     * Each call replaces mProgressDialog, so hideProgressDialog only reaches the most recent
     * dialog.
     */
    public void showProgressDialog(String message) {
        mProgressDialog = ProgressDialogHelper.buildDialog(this, message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // IllegalArgumentException from dismiss is logged instead of crashing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Print.exception(e);
            }
        }
    }

    @Override
    public String getRequestFilter() {
        // Returns the runtime subclass name, so each screen type gets its own filter value.
        return this.getClass().getName();
    }

    public Point getScreenSize() {
        return mScreenSize;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ToolbarManager getToolbarManager() {
        return mToolbarManager;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return mAnalyticsHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the application's facebookCallbackManager after normal
        // handling.
        ElvavikApplication.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    public boolean isLandscape() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity.
        return getApplicationContext();
    }

    @Override
    public ElvavikApplication getBitApplication() {
        return (ElvavikApplication) getApplication();
    }
}
