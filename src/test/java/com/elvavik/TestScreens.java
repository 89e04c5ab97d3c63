package com.elvavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;

import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.screen.EventLauncher;
import com.elvavik.screen.account.AccountContainerFragmentWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.Analytics;
import unnamed.ArgumentsReader;

/**
 * Helpers that the Robolectric screen tests share: signing Dana in, a host for the account tab,
 * waiting on the main looper and reading views.
 */
public final class TestScreens {

    private TestScreens() {
    }

    /** A one-frame host for the tab container, which shows the account tab in it. */
    public static class Host extends BaseActivity {
        public static final int CONTAINER = View.generateViewId();

        @Override
        public void prepareActivity(Bundle savedInstanceState) {
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public String getScreenName() {
            return "account tab host";
        }

        @Override
        public String getToolbarTitle() {
            return null;
        }

        @Override
        public void initLayout(Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
            new AccountContainerFragmentWrapper(this, getSupportFragmentManager(), CONTAINER,
                    (fragment, index, tag) -> { })
                    .showContent(AccountProfileFragment.Companion.createArguments(0, null), false);
        }

        public Fragment shown() {
            return getSupportFragmentManager().findFragmentById(CONTAINER);
        }
    }

    /**
     * Signs Dana (user 1 of the stand-in API server) in. The server is started again inside the
     * test's sandbox, so that its TLS runs on the sandbox's provider.
     */
    public static void signInAsDana() {
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
    }

    /** The app's feature flags with none set: each read falls back to its default. */
    public static void setNoFeatureFlags() {
        Analytics.getInstance().setFeatureFlags(new ArgumentsReader() {
            @Override public String getString(String key) { return null; }
            @Override public int getInt(String key, int defaultValue) { return defaultValue; }
            @Override public boolean containsKey(String key) { return false; }
            @Override public Object getValue(String key) { return null; }
        });
    }

    /** Idles the main looper until the condition holds, for 20 seconds at most. */
    public static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of every TextView under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first TextView under the view that shows exactly the text, or null. */
    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews with the given id under the view, in order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    public static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The Compose root under the view, or null. */
    public static RootForTest composeRoot(View view) {
        if (view instanceof RootForTest) return (RootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest found = composeRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts and descriptions that the Compose content under the view shows (none without it). */
    public static List<String> composeTexts(View view) {
        List<String> out = new ArrayList<>();
        RootForTest root = composeRoot(view);
        if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    /** Adds the texts and descriptions of the node and its children to out. */
    public static void collect(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (Object text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(text.toString());
        }
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            out.addAll(node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()));
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }

    /** The contrast ratio of two colours, as WCAG counts it: 1 for the same colour, 21 for black on white. */
    public static double contrast(int color1, int color2) {
        double l1 = luminance(color1);
        double l2 = luminance(color2);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    private static double luminance(int color) {
        double[] rgb = {(color >> 16 & 0xff) / 255.0, (color >> 8 & 0xff) / 255.0, (color & 0xff) / 255.0};
        for (int i = 0; i < 3; i++) {
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** The first fragment of the type among these fragments and their children, or null. */
    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Measures and lays the view out on a 1080x1920 screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the event from the host's profile page, as the app does, once its screen shows the text. */
    public static EventFragment openEventFromTheProfile(Host host, int eventId, String shownText) throws InterruptedException {
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        EventLauncher.openEvent(find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class), eventId, null, null);
        waitFor(() -> {
            layout(root);
            EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
            return event != null && event.getView() != null && texts(event.getView()).contains(shownText);
        });
        return find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
    }
}
