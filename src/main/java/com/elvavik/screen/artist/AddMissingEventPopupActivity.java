/*
 * Popup screen where a user reports a missing event for one artist, either by pasting a ticket
 * link or by entering a date and a city. Both forms start off-screen to the right. Choosing one
 * fades out the two choice buttons and slides that form in, and back slides it out again.
 * Submitting turns the filled fields into a bulleted message and sends it, with the artist read
 * from the intent, through the support component held by the view model. On success the screen
 * finishes with RESULT_OK; on failure it shows an error toast and stays open.
 */
package com.elvavik.screen.artist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.IntentCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AnalyticsEvents;
import unnamed.AppUtils;
import unnamed.Checks3;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.RxSchedulers;
import unnamed.SupportComponent;

public class AddMissingEventPopupActivity extends BaseActivity {

    private static final String TAG = AddMissingEventPopupActivity.class.getSimpleName();

    /**
     * Key under which createIntent stores the artist and prepareActivity reads it back.
     */
    private static final String EXTRA_ARTIST_STUB = "artist";

    private Button mPasteButton;
    private Button mCityDateButton;

    private EditText mPasteLinkEditText;
    private TextView mAddDateTextView;
    private AutoCompleteTextView mAddCityEditText;
    private Button mSubmitLinkButton;
    private Button mSubmitCityDateButton;

    /**
     * Display size in pixels, captured in initLayout; transitionView uses the width as the
     * off-screen X offset and half the height for DOWN.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Track which form is slid in, so onBackPressed knows to slide that form out instead of
     * leaving the screen.
     */
    private boolean mShowingPasteLink;
    private boolean mShowingCityDateDetails;

    private AddMissingEventDetailsViewModel mViewModel;

    private ArtistStub mArtistStub;

    /**
     * The stub goes in as a parcelable extra because prepareActivity reads it back with
     * IntentCompat as an ArtistStub.
     */
    public static Intent createIntent(Context context, ArtistStub artistStub) {
        Intent intent = new Intent(context, AddMissingEventPopupActivity.class);
        intent.putExtra(EXTRA_ARTIST_STUB, artistStub);
        return intent;
    }

    @Override
    public void changeOrientation() {
        // On API level 26 exactly, the requested orientation is reset to unspecified instead of
        // applying the base class behaviour; every other level defers to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }

        super.changeOrientation();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_missing_event_popup;
    }

    @Override
    public String getScreenName() {
        return "Artist Missing Event Screen";
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        ImageView completeMissingEventCloseButton = (ImageView) findViewById(R.id.aermep_close);
        mPasteButton = (Button) findViewById(R.id.aermep_paste_link_button);
        mCityDateButton = (Button) findViewById(R.id.aermep_add_city_date);

        mPasteLinkEditText = (EditText) findViewById(R.id.aermep_paste_link_edit_text);
        mAddDateTextView = (TextView) findViewById(R.id.aermep_add_date);
        mAddCityEditText = (AutoCompleteTextView) findViewById(R.id.aermep_add_city);
        mSubmitLinkButton = (Button) findViewById(R.id.aermep_submit_pasted_link);
        mSubmitCityDateButton = (Button) findViewById(R.id.aermep_submit_city_date);

        // Every form view is pushed one screen width to the right so it starts hidden; on a
        // 1080-pixel-wide display each gets translationX 1080 until it is slid in.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mPasteLinkEditText.setTranslationX(mScreenWidth);
        mSubmitLinkButton.setTranslationX(mScreenWidth);
        mAddDateTextView.setTranslationX(mScreenWidth);
        mAddCityEditText.setTranslationX(mScreenWidth);
        mSubmitCityDateButton.setTranslationX(mScreenWidth);

        // The close button always leaves the screen, skipping the in-screen back handling
        completeMissingEventCloseButton.setOnClickListener(view -> super.onBackPressed());
        mPasteButton.setOnClickListener(v -> showPasteLink());
        mCityDateButton.setOnClickListener(v -> showCityDateDetails());

        // The analytics event is tracked before the message is built, so it is logged even when
        // the submission later fails.
        mSubmitLinkButton.setOnClickListener(v -> {
            mAnalyticsHelper.track(AnalyticsEvents.MissingDateEvents.submitTicketLink());
            String createdMessage = createMessageFromTextViews(mPasteLinkEditText);
            submitCaseAndFinishIfSuccessful(createdMessage);
        });

        mAddDateTextView.setOnClickListener(v -> launchDatePicker());
        mSubmitCityDateButton.setOnClickListener(v -> {
            mAnalyticsHelper.track(AnalyticsEvents.MissingDateEvents.submitManual());
            String createdMessage = createMessageFromTextViews(mAddDateTextView, mAddCityEditText);
            submitCaseAndFinishIfSuccessful(createdMessage);
        });
    }

    public void launchDatePicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date, and setMinDate stops the user from picking a past day.
        DatePickerDialog datePicker = new DatePickerDialog(AddMissingEventPopupActivity.this,
                (view, year, month, day) -> onDatePicked(year, month, day),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        datePicker.getDatePicker().setMinDate(now.getTimeInMillis());
        datePicker.show();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes whichever form is open; the screen is left only when neither
        // form is showing.
        if (mShowingPasteLink) {
            hidePasteLink();
        } else if (mShowingCityDateDetails) {
            hideCityDateDetails();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void prepareActivity(Bundle savedInstanceStat) {
        // IntentCompat returns null when the extra is absent, and that null is passed on as-is to
        // the submission.
        mArtistStub = IntentCompat.getParcelableExtra(getIntent(), EXTRA_ARTIST_STUB, ArtistStub.class);
        mViewModel = new ViewModelProvider(this).get(AddMissingEventDetailsViewModel.class);
    }

    /**
     * Month is zero-based, as the picker delivers it and Calendar.set expects it. Only the hour is
     * zeroed, so minutes and seconds keep the current clock values.
     */
    private void onDatePicked(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // The calendar is turned into an ISO string and then formatted in the "UTC" zone with a
        // weekday, month name, day and year pattern in the default locale.
        String dateTimeString = AppUtils.formatDateWithFormat(AppUtils.formatCalendarIso(calendar), "UTC", new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()));
        Calendar today = Calendar.getInstance();

        // Both day-of-year and year are compared, so the same day number in another year is not
        // marked. When the date is today, the title-cased "today" string is appended in
        // parentheses.
        if (calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            String todayStringUpper = Checks3.Capitalization.toTitleCase(getString(R.string.today));
            dateTimeString = dateTimeString + String.format(" (%s)", todayStringUpper);
        }
        mAddDateTextView.setText(dateTimeString);
    }

    private void hideCityDateDetails() {
        fadeInView(mPasteButton);
        fadeInView(mCityDateButton);
        transitionView(mAddDateTextView, Direction.RIGHT);
        transitionView(mAddCityEditText, Direction.RIGHT);
        transitionView(mSubmitCityDateButton, Direction.RIGHT);
        mShowingCityDateDetails = false;
    }

    /**
     * The thank-you toast, RESULT_OK and finish() happen only after the progress dialog is hidden.
     */
    private void hideDialogAndFinish() {
        hideProgressDialog();
        if (getContext() != null) {
            Toast.makeText(this, R.string.thanks_for_feedback_help_make_bit_better, Toast.LENGTH_SHORT).show();
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The forms are left as they are, so the user can correct the input and submit again.
     */
    private void hideDialogBecauseError() {
        hideProgressDialog();
        if (getContext() != null) {
            Toast.makeText(this, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    private void hidePasteLink() {
        fadeInView(mPasteButton);
        fadeInView(mCityDateButton);
        transitionView(mPasteLinkEditText, Direction.RIGHT);
        transitionView(mSubmitLinkButton, Direction.RIGHT);
        mShowingPasteLink = false;
    }

    private void showCityDateDetails() {
        fadeOutView(mPasteButton);
        fadeOutView(mCityDateButton);
        transitionView(mAddDateTextView, Direction.LEFT);
        transitionView(mAddCityEditText, Direction.LEFT);
        transitionView(mSubmitCityDateButton, Direction.LEFT);
        mShowingCityDateDetails = true;
    }

    private void showPasteLink() {
        fadeOutView(mPasteButton);
        fadeOutView(mCityDateButton);
        transitionView(mPasteLinkEditText, Direction.LEFT);
        transitionView(mSubmitLinkButton, Direction.LEFT);
        mShowingPasteLink = true;
    }

    /**
     * The progress dialog is shown before subscribing, and both handlers run on the main thread
     * because they touch views and toasts. The subscription is added to the base activity's
     * on-destroy disposables.
     */
    private void submitCaseAndFinishIfSuccessful(String message) {
        showProgressDialog(R.string.submitting_report);

        Disposable disposable = mViewModel.getSupportComponent()
                .submitMissingEvent(this, mArtistStub, message)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        completable -> hideDialogAndFinish(),
                        throwable -> hideDialogBecauseError()
                );
        getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Each given view with non-empty text adds a line "- hint: text\n" in argument order, and
     * empty views are skipped. For example, hint "City" with text "Oslo" gives "- City: Oslo\n".
     * If every view is empty the result is "", and a null hint formats as "null".
     */
    private String createMessageFromTextViews(TextView... textViews) {
        StringBuilder messageStringBuilder = new StringBuilder();

        for (TextView textView : textViews) {
            CharSequence hint = textView.getHint();
            CharSequence text = textView.getText();

            if (!TextUtils.isEmpty(text)) {
                String line = String.format("- %s: %s\n", hint, text);
                messageStringBuilder.append(line);
            }
        }

        return messageStringBuilder.toString();
    }

    /**
     * VISIBLE is set when the animation starts so the fade toward alpha 1 can be seen; the 250 ms
     * duration matches fadeOutView and transitionView.
     */
    private void fadeInView(View v) {
        v.animate().alpha(1).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        v.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * GONE is set only when the fade ends, so the view stays laid out and visible while it fades.
     */
    private void fadeOutView(View v) {
        v.animate().alpha(0).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * RIGHT sets translationX to the screen width (off-screen), and every other direction sets it
     * to 0 (in place). DOWN sets translationY to half the height, and every other direction resets
     * it to 0. For example, on 1080×1920, RIGHT gives (1080, 0), DOWN gives (0, 960) and LEFT
     * gives (0, 0).
     */
    private void transitionView(View v, AddMissingEventPopupActivity.Direction direction) {
        int translationX, translationY = 0;
        switch (direction) {
            case RIGHT:
                translationX = mScreenWidth;
                break;
            default:
                translationX = 0;
        }

        switch (direction) {
            case DOWN:
                translationY = mScreenHeight / 2;
                break;
            default:
                break;
        }

        v.animate().translationX(translationX).translationY(translationY)
                .setDuration(250)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Holds the support component passed to its constructor; the activity gets this view model
     * from ViewModelProvider and uses the component only to submit the report.
     */
    public static class AddMissingEventDetailsViewModel extends ViewModel {
        private final SupportComponent supportComponent;

        public AddMissingEventDetailsViewModel(SupportComponent supportComponent) {
            this.supportComponent = supportComponent;
        }

        public SupportComponent getSupportComponent() {
            return supportComponent;
        }
    }

    /**
     * transitionView treats UP the same as LEFT, moving the view to X 0 and Y 0.
     */
    public enum Direction {
        LEFT, RIGHT, UP, DOWN;
    }

}
