package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * One music source's tile on the scan screens: its logo, a spinner while it syncs, and a mark when
 * it is done (full logo when it synced, dimmed when it was skipped or failed).
 */
public class SyncSourceView extends FrameLayout {
    public final ImageView logoView;
    public final ProgressBar progressBar;

    public SyncSourceView(Context context) {
        super(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoView.setPadding(margin, margin, margin, margin);
        addView(logoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Until its turn comes, a source shows dimmed.
        logoView.setAlpha(0.4f);
    }

    public void setLogoResource(int resId) {
        logoView.setImageResource(resId);
    }

    public void setRoundBackgroundStyle(boolean round) {
        if (round) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.WHITE);
            background.setStroke(2, Color.LTGRAY);
            setBackground(background);
        } else {
            setBackground(null);
        }
    }

    /** The source's turn has come: the spinner shows over its logo. */
    public void startSync() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void markSucceeded() {
        logoView.setAlpha(1f);
    }

    public void markSkipped() {
        logoView.setAlpha(0.4f);
    }

    /** The source is done, either way: the spinner goes. */
    public void markFinished() {
        progressBar.setVisibility(View.GONE);
    }
}
