/*
 * Dialog popup built from a PopupData: a title, an HTML message with clickable links, an action
 * button, a remind-later link, a close control, and either a static image or a looping Lottie
 * animation. show creates the fragment through newInstance, attaches the listener and shows it,
 * unless the activity is finishing or destroyed. onCreateView inflates the layout, wires each
 * control to an analytics event followed by the matching Listener2 callback, and fills the views
 * from the data. The handlers don't dismiss the dialog themselves; close() does that.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

public class PopupFragment extends DialogFragment {
    public static String TAG = "PopupFragment";
    public BaseActivity activity;
    public PopupData popupData;
    public Listener2 listener;
    public ViewGroup container;

    public static PopupFragment newInstance(PopupData popupData) {
        PopupFragment instance = new PopupFragment();
        instance.setPopupData(popupData);
        return instance;
    }

    /**
     * Returns the shown fragment, or null when the activity is finishing or destroyed or when
     * showing throws; the exception is reported rather than rethrown.
     */
    public static PopupFragment show(BaseActivity activity, PopupData popupData, Listener2 listener) {
        PopupFragment instance = newInstance(popupData);
        instance.setListener(listener);
        if (activity.isFinishing() || activity.isActivityDestroyed()) {
            Log2.logDebug(TAG, "not showing because activity is destroyed");
            return null;
        }
        try {
            instance.show(activity.getSupportFragmentManager(), TAG);
            return instance;
        } catch (Exception e) {
            Log2.reportErrorIf(true, TAG, e);
            return null;
        }
    }

    public static interface Listener2 {
        void onRemindLater();
        void onAccept();
        void onClose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets the popup data, and show the listener. A popup that the system
        // recreates (rotation, process restore) has neither, so it closes rather than build its
        // view from no data.
        if (popupData == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here, right after the dialog is created.
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(DialogFragment.STYLE_NO_TITLE);
        }
        return dialog;
    }

    /**
     * Looks up views in the inflated popup layout, so it only works after onCreateView has set
     * container.
     */
    public View findViewById(int id) {
        return container.findViewById(id);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // activity is assigned only in onCreateView, hence the null check before tracking.
        if (activity != null) {
            activity.getAnalyticsHelper().trackEvent("Button Click", "close");
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.popup_template, root, false);
        activity = (BaseActivity) getActivity();

        Button button = (Button) findViewById(R.id.pt_action_button);
        TextView decline = (TextView) findViewById(R.id.pt_remind_later);
        View close = findViewById(R.id.pt_close);
        TextView title = (TextView) findViewById(R.id.pt_title);
        TextView message = (TextView) findViewById(R.id.pt_message);

        ImageView imgView = (ImageView) findViewById(R.id.pt_image);
        LottieAnimationView animView = (LottieAnimationView) findViewById(R.id.pt_lottie_anim);

        // Each handler does nothing, not even tracking, while no listener is set, and none of them
        // dismisses the dialog; the listener decides what happens next.
        close.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            activity.getAnalyticsHelper().trackEvent("Button Click", "close");
            listener.onClose();
        });

        decline.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            activity.getAnalyticsHelper().trackEvent("Button Click", "Remind Me Later");
            listener.onRemindLater();
        });

        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            activity.getAnalyticsHelper().trackEvent("Button Click", "Accept");
            listener.onAccept();
        });

        // A zero title resource means no title, so the view is hidden instead of showing empty
        // text.
        if (popupData.getTitleRes() != 0) {
            title.setText(getString(popupData.getTitleRes()));
        } else {
            title.setVisibility(View.GONE);
        }
        message.setText(Html.fromHtml(getString(popupData.getMessageRes())));
        // Links in the HTML message open through LinkOpener; returning true marks the click as
        // handled.
        message.setMovementMethod(LinkHighlightMovementMethod.newInstance().setOnLinkClickListener((view, urlString) -> {
            if (view != null) {
                LinkOpener.openUrl(view.getContext(), urlString);
            }

            return true;
        }));
        button.setText(getString(popupData.getButtonTextRes()));

        // Zero keeps whatever remind-later text the layout already has.
        if (popupData.getRemindLaterTextRes() != 0) decline.setText(popupData.getRemindLaterTextRes());

        // Image and animation exclude each other. With both set, or with neither (below), the
        // error is reported and null is returned, so the fragment has no view.
        if (popupData.getImageRes() != 0 && popupData.getAnimationRes() != 0) {
            ErrorReporter.report("cant provide both an image resource and lottie anim file");
            return null;
        }

        // The requested width and height go into the chosen view's layout params, and
        // requestLayout makes them take effect.
        if (popupData.getImageRes() > 0) {
            imgView.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);
            imgView.setImageResource(popupData.getImageRes());
            imgView.getLayoutParams().width = popupData.getWidth();
            imgView.getLayoutParams().height = popupData.getHeight();
            imgView.requestLayout();
        } else if (popupData.getAnimationRes() != 0) {
            imgView.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            animView.setAnimation(popupData.getAnimationRes());
            animView.getLayoutParams().width = popupData.getWidth();
            animView.getLayoutParams().height = popupData.getHeight();
            animView.requestLayout();
            animView.loop(true);
            animView.playAnimation();
        } else {
            ErrorReporter.report("need to provide either image res id or lottie anim");
            return null;
        }

        // The screen name is optional; when present, the popup is tracked as its own screen.
        if (popupData.getScreenName() != null && activity != null) {
            activity.getAnalyticsHelper().trackScreen(activity, popupData.getScreenName());
        }

        return container;
    }

    /**
     * Dismisses the popup, also after the activity has saved its state (it may be stopping).
     */
    public void close() {
        dismissAllowingStateLoss();
    }

    public void setListener(Listener2 listener) {
        this.listener = listener;
    }

    public final void setPopupData(PopupData popupData) {
        this.popupData = popupData;
    }
}
