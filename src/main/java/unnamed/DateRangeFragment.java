/*
 * Screen for picking a search date range, either from a list of preset ranges or as a custom start
 * and end pair. Two panels sit side by side: the preset list (sideView) starts on screen, and the
 * custom picker (chooseDateView) starts one screen width to the right. animateSlide swaps the two
 * and flips shifted. Custom dates come from DatePickerDialogs into onStartDateSet and
 * onEndDateSet, which build selectedRange, clear whichever end would invert the range, and update
 * the labels. A preset tap or the confirm button hands a range to selectionListener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.search.results.view.ChooseDateView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeFragment extends ScreenTrackingFragment {

	public interface DateSelectedListener {
		void onDateRangeSelected(DateRange dateRange);
	}

	public ChooseDateView chooseDateView;
	public View sideView;

	public DateSelectedListener selectionListener;

	public DateRange initialRange;
	public DateRange selectedRange;

	/**
	 * True while the custom picker is on screen; it flips only when a slide animation ends.
	 */
	public boolean shifted;
	/**
	 * Set when an animation starts and cleared when it ends, so a slide request made during a
	 * running slide is ignored.
	 */
	public boolean animating;

	/**
	 * Keeps the listener and the initial range in plain fields only; nothing is put into the
	 * fragment's arguments.
	 */
	public static DateRangeFragment newInstance(DateRange dateRange, DateSelectedListener listener) {
		DateRangeFragment dateRangeDialogFragment = new DateRangeFragment();
		dateRangeDialogFragment.setSelectionListener(listener);
		dateRangeDialogFragment.setInitialRange(dateRange);
		return dateRangeDialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		getAnalyticsHelper().trackScreen(mActivity, "Search Filter Date Screen");
		View view = inflater.inflate(LayoutIds.fragment_date_range, container, false);

		chooseDateView = (ChooseDateView) view.findViewById(ViewIds.choose_date_view);
		sideView = view.findViewById(ViewIds.date_range_list_container);

		final RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.date_range_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		chooseDateView.setCallbacks(new ChooseDateView.Callbacks() {
			@Override
			public void onEndDateClick() {
				showEndDatePicker();
			}

			@Override
			public void onStartDateClear() {
				if (selectedRange != null) {
					selectedRange.setStartDate(null);
				}
			}

			@Override
			public void onStartDateClick() {
				showStartDatePicker();
			}

			@Override
			public void onEndDateClear() {
				if (selectedRange != null) {
					selectedRange.setEndDate(null);
				}
			}

			@Override
			public void onCancel() {
				getAnalyticsHelper().trackEvent("Button Click", "Cancel Click");
				animateSlide();
			}
		});

		// selectedRange becomes non-null on the first picked date, and the clear callbacks only
		// null its fields, so once any date has been picked this passes the range on; before that
		// the toast is shown.
		chooseDateView.setButtonClickListener(v -> {
			if (selectedRange != null) {
				if (selectionListener != null) {
					selectionListener.onDateRangeSelected(selectedRange);
				}
				getAnalyticsHelper().trackEvent("Button Click", "Set Date Range");
			} else {
				Toast.makeText(getContext(), StringRes.no_date_range_selected, Toast.LENGTH_SHORT).show();
			}
		});

		// The adapter needs the picker's measured height, which is known only after layout, so it
		// is built in a one-shot listener that removes itself.
		chooseDateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = chooseDateView.getHeight();
				DateRangeAdapter dateRangeAdapter = new DateRangeAdapter(mActivity, height);
				dateRangeAdapter.setSelectedRange(initialRange);
				dateRangeAdapter.setListener(new DateRangeAdapter.DateRangeListener() {
					@Override
					public void onRangeSelected(DateRange dateRange) {
						getAnalyticsHelper().logEvent(AnalyticsEvents.SearchEvents.searchDate(dateRange.getTypeKey()));
						getAnalyticsHelper().trackEvent("List Item Click", dateRange.getDisplayName(mActivity));
						if (selectionListener != null) {
							selectionListener.onDateRangeSelected(dateRange);
						}
					}

					@Override
					public void onCustomRangeClick() {
						getAnalyticsHelper().logEvent(AnalyticsEvents.SearchEvents.searchDate("custom"));
						getAnalyticsHelper().trackEvent("List Item Click", "Custom Date Range");
						animateSlide();
					}
				});
				recyclerView.setAdapter(dateRangeAdapter);

				chooseDateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		// Parks the custom picker just past the right edge of the screen, matching the unshifted
		// start position used by animateSlide.
		chooseDateView.setX(getResources().getDisplayMetrics().widthPixels);

		return view;
	}

	/**
	 * Opens on today's date and blocks earlier days.
	 */
	public final void showStartDatePicker() {
		Calendar minDate = Calendar.getInstance();
		minDate.setTimeInMillis(DateTimeUtils.now().toInstant().toEpochMilli());

		DatePickerDialog startDatePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> onStartDateSet(year, month, dayOfMonth), minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
		startDatePickerDialog.getDatePicker().setMinDate(DateTimeUtils.now().toInstant().toEpochMilli());
		startDatePickerDialog.show();

	}

	public final void showEndDatePicker() {
		LocalDateTimeValue selectedEndDate;

		// The end picker opens on the chosen start date and cannot go earlier. Without a start
		// date, or if it fails to parse, it uses tomorrow.
		if (selectedRange != null && selectedRange.getStartDate() != null) {
			try {
				selectedEndDate = LocalDateTimeValue.parse(selectedRange.getStartDate());
			} catch (Exception e) {
				selectedEndDate = DateTimeUtils.today().plusDays(1L);
			}
		} else {
			selectedEndDate = DateTimeUtils.today().plusDays(1L);
		}

		// DatePickerDialog months are 0-based, hence getMonthValue() - 1.
		DatePickerDialog endDatePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> onEndDateSet(year, month, dayOfMonth), selectedEndDate.getYear(), selectedEndDate.getMonthValue() - 1, selectedEndDate.getDayOfMonth());

		endDatePickerDialog.getDatePicker().setMinDate(ZonedDateTimeValue.of(selectedEndDate, ZoneId.systemDefault()).toInstant().toEpochMilli());
		endDatePickerDialog.show();
	}

	public final void onStartDateSet(int year, int month, int dayOfMonth) {
		Calendar selectedDate = Calendar.getInstance();
		// month is 0-based, as the dialog delivers it. The hour is forced to 0, but minutes and
		// seconds keep the current clock values from Calendar.getInstance().
		selectedDate.set(year, month, dayOfMonth);
		selectedDate.set(Calendar.HOUR_OF_DAY, 0);
		String selectedIso = AppUtils.formatCalendarIso(selectedDate);

		if (selectedRange == null) {
			selectedRange = DateRange.createEmpty();
		} else if (selectedRange.getEndDate() != null && AppUtils.toEpochMillis(selectedRange.getEndDate()) <= selectedDate.getTimeInMillis()) {
			selectedRange.setEndDate(null);
			chooseDateView.setEndDateString(null);
		}

		selectedRange.setStartDate(selectedIso);
		SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());
		String formattedDate = AppUtils.formatDateWithFormat(selectedIso, "UTC", format);
		String startDateString;
		Calendar today = Calendar.getInstance();
		// Only today's date gets a title-cased "today" suffix in parentheses.
		if (selectedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& selectedDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			startDateString = String.format("%s (%s)", formattedDate, Capitalization.INSTANCE.toTitleCase(getResources().getString(StringRes.today)));
		} else {
			startDateString = formattedDate;
		}

		chooseDateView.setStartDateString(startDateString);
	}

	public final void onEndDateSet(int year, int month, int dayOfMonth) {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(year, month, dayOfMonth);
		// The end is stored as 02:00 of the day after the chosen one, so picking 10 May stores 11
		// May 02:00:00.
		selectedDate.add(Calendar.DAY_OF_MONTH, 1);
		selectedDate.set(Calendar.HOUR_OF_DAY, 2);
		selectedDate.set(Calendar.MINUTE, 0);
		selectedDate.set(Calendar.SECOND, 0);
		String selectedIso = AppUtils.formatCalendarIso(selectedDate);

		if (selectedRange == null) {
			selectedRange = DateRange.createEmpty();
		} else if (selectedRange.getStartDate() != null) {
			long startDateMillis = AppUtils.toEpochMillis(selectedRange.getStartDate());
			// A start at or after the stored end is cleared. Because the stored end is the next
			// day at 02:00, picking the same day as the start keeps both dates.
			if (selectedDate.getTimeInMillis() <= startDateMillis) {
				selectedRange.setStartDate(null);
				chooseDateView.setStartDateString(null);
			}
		}

		selectedRange.setEndDate(selectedIso);
		// The stored end is 02:00 of the following day; the label shows the last second of the chosen day.
		selectedDate.add(Calendar.HOUR_OF_DAY, -2);
		// Continuing the example, 11 May 02:00:00 minus two hours and one second gives 10 May
		// 23:59:59, which is the date formatted for the label.
		selectedDate.add(Calendar.SECOND, -1);
		selectedIso = AppUtils.formatCalendarIso(selectedDate);

		SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());
		String formattedDate = AppUtils.formatDateWithFormat(selectedIso, "UTC", format);
		chooseDateView.setEndDateString(formattedDate);
	}

	public final void setSelectionListener(DateSelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public final void setInitialRange(DateRange initialRange) {
		this.initialRange = initialRange;
	}

	/**
	 * Moves both panels one screen width left when unshifted, or back right when shifted; the
	 * picker always stays exactly one width to the right of the side view. For example, with a
	 * width of 1080 and unshifted, the side view goes from 0 to -1080 and the picker from 1080 to
	 * 0.
	 */
	public final void animateSlide() {
		if (animating) return;
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;

		float startXOne = 0.0f;
		float startXTwo = screenWidth;

		float endXOne = 0.0f;

		if (shifted) {
			startXOne = -screenWidth;
		} else {
			endXOne = -screenWidth;
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(chooseDateView, "x", startXTwo + startXOne, startXTwo + endXOne),
				ObjectAnimator.ofFloat(sideView, "x", startXOne, endXOne)
		);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
				shifted = !shifted;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				animating = true;
			}
		});

		animatorSet.start();
	}
}
