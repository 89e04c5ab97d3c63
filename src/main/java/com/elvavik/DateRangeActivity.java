/*
 * Lets the user pick an optional start and end date for a range kept in AppSession, where a stored
 * value of 0 means unset. Both dates are restored from the session into calendars and text fields
 * when the views are bound. They are edited through date picker dialogs that check each choice,
 * and written back only when the done button is pressed. Picking a start on or after the end moves
 * the end forward by the last positive span, kept in savedRangeMillis. Saving clears the session
 * cache and sets RESULT_OK only if either date changed.
 */
package com.elvavik;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvavik.base.BaseActivity;
import com.elvavik.session.AppSession;
import com.elvavik.view.TitledEditText;

import java.text.DateFormat;
import java.util.Calendar;

public class DateRangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText startEditText;
    private EditText endEditText;

    private TitledEditText startTitledEditText;
    private TitledEditText endTitledEditText;

    private DateFormat dateFormat;

    /**
     * Current start and end selection. The text fields, not these calendars, decide whether a date
     * is set, because a calendar keeps its value after its field is cleared.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Scratch calendars that receive the day chosen in a picker before it is checked and copied
     * into the selection.
     */
    private Calendar endPickerDate;
    private Calendar startPickerDate;
    /**
     * Session values read when the screen opens; saveSelection compares against them to decide
     * whether anything changed.
     */
    private long originalStartMillis;
    private long originalEndMillis;
    /**
     * Last positive gap between start and end in milliseconds, or 0 when none is known; it is
     * zeroed whenever either date is cleared.
     */
    private long savedRangeMillis;
    /**
     * Exclusive lower bound for the start date.
     */
    private Calendar minStartDate;

    // used to disable tracking of back press when OK button is pressed
    // we have listener for back event to track it
    private boolean trackBackPress = true;

    @Override
    protected String getScreenName() {
        return "Adjust Date Range Screen";
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.set_date_range);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_range;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Locale-aware long date format used for both text fields.
        dateFormat = android.text.format.DateFormat.getLongDateFormat(getApplicationContext());
        endPickerDate = Calendar.getInstance();
        startPickerDate = Calendar.getInstance();
        originalStartMillis = AppSession.getInstance().getStartDate();
        originalEndMillis = AppSession.getInstance().getEndDate();
        savedRangeMillis = 0;
        // Set to now minus one day, and created just after startPickerDate. Because
        // startPickerDate keeps its creation time of day, a start picked for today compares
        // greater and is accepted, while one picked for yesterday compares at or below this bound
        // and is rejected.
        minStartDate = Calendar.getInstance();
        minStartDate.add(Calendar.DAY_OF_YEAR, -1);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        startTitledEditText = (TitledEditText) findViewById(R.id.start_titled_edit_text);
        endTitledEditText = (TitledEditText) findViewById(R.id.end_titled_edit_text);


        // On a phone in landscape, the start field gets new full-width, wrap-height params with a
        // small top margin; tablets and portrait keep the layout's own params.
        if (isLandscape()) {
            if (!isTablet()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, (int) getResources().getDimension(R.dimen.dr_small_top_margin), 0, 0);

                startTitledEditText.setLayoutParams(params);

            }
        }


        setupViews();
    }

    private void setupViews() {

        startEditText = startTitledEditText.getEditText();
        endEditText = endTitledEditText.getEditText();

        startEditText.setHint(R.string.start_date);
        endEditText.setHint(R.string.end_date);

        startTitledEditText.getTitleTextView().setText(R.string.start_date);
        endTitledEditText.getTitleTextView().setText(R.string.end_date);

        Button doneButton = (Button) findViewById(R.id.asdr_done);

        startTitledEditText.showClearButton();
        endTitledEditText.showClearButton();

        startTitledEditText.setEditTextFocuable(false);
        endTitledEditText.setEditTextFocuable(false);

        // A stored 0 means no date, so the field's indicators are reset instead of shown.
        if (originalStartMillis == 0)
            startTitledEditText.resetIndicators();
        else
            startTitledEditText.showIndicators();

        if (originalEndMillis == 0)

            endTitledEditText.resetIndicators();
        else
            endTitledEditText.showIndicators();


        // The clear icons and the fields react only to ACTION_DOWN and return true, so each touch
        // gesture is consumed and fires its clear or picker action once.
        startTitledEditText.getXImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    clearStartDate();
                return true;
            }
        });

        endTitledEditText.getXImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    clearEndDate();
                return true;
            }
        });

        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    showStartDatePicker();
                return true;
            }
        });
        endEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    showEndDatePicker();;
                return true;
            }
        });

        doneButton.setOnClickListener(DateRangeActivity.this);

        // Start must be restored first, because restoreEndDate clones startCalendar when no end is
        // stored and then measures the range between the two.
        restoreStartDate();
        restoreEndDate();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asdr_done:
                // Cleared before onBackPressed so that closing through the done button is tracked
                // as "OK" and not also as "Back". saveSelection runs first so any RESULT_OK is set
                // before the activity closes.
                trackBackPress = false;
                Analytics.trackAction("OK");
                saveSelection();
                onBackPressed();
                break;
        }
    }

    private void saveSelection() {

        // Empty text means the user left or cleared the date, so 0 is stored even if startCalendar
        // still holds a value.
        if(!startEditText.getText().toString().equals("")){
            AppSession.getInstance().setStartDate(startCalendar.getTimeInMillis());

        }
        else {
            AppSession.getInstance().setStartDate(0);
        }
        if(!endEditText.getText().toString().equals("")){
            AppSession.getInstance().setEndDate(endCalendar.getTimeInMillis());
        }
        else {
            AppSession.getInstance().setEndDate(0);
        }

        // Only a real change clears the session cache and reports RESULT_OK; an unchanged range
        // leaves the result as it was.
        if (AppSession.getInstance().getStartDate() != originalStartMillis || AppSession.getInstance().getEndDate() != originalEndMillis ) {
            AppSession.getInstance().getCache().clear();
            setResult(RESULT_OK);
        }
    }

    private void clearStartDate() {
        // startCalendar goes back to now, so the next picker opens on today. The saved span is
        // dropped so a later start pick cannot push the end by an old gap. The end date is left as
        // is.
        startTitledEditText.clearText();
        startCalendar = Calendar.getInstance();
        savedRangeMillis = 0;
    }

    private void clearEndDate() {
        // The end calendar copies the start, so the end picker next opens on the start date.
        endCalendar = (Calendar) startCalendar.clone();
        savedRangeMillis = 0;
        endTitledEditText.clearText();
    }

    private void restoreStartDate() {
        // Text and indicators are set only for a stored non-zero value; otherwise the calendar
        // stays at now and the field keeps its hint.
        long startDateMillis = AppSession.getInstance().getStartDate();
        startCalendar = Calendar.getInstance();
        if (startDateMillis != 0) {
            startCalendar.setTimeInMillis(startDateMillis);
            startEditText.setText(dateFormat.format(startCalendar.getTime()));
            startTitledEditText.showIndicators();
        }
    }

    private void restoreEndDate() {
        long endDateMillis = AppSession.getInstance().getEndDate();
        endCalendar = Calendar.getInstance();
        if (endDateMillis != 0) {
            endCalendar.setTimeInMillis(endDateMillis);
            endEditText.setText(dateFormat.format(endCalendar.getTime()));
            endTitledEditText.showIndicators();
        } else {
            // With no stored end, end equals start, so the range is 0 and updateRangeMillis stores
            // nothing.
            endCalendar = (Calendar) startCalendar.clone();
        }
        updateRangeMillis();
    }

    private void showStartDatePicker() {
        DatePickerDialog picker;
        // From Lollipop on, the dialog reports the date through OnDateSetListener. On older
        // versions the listener is null, and explicit Cancel and Done buttons read the date from
        // the embedded DatePicker instead. Both forms open on startCalendar's date, and cancelling
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picker = new DatePickerDialog(DateRangeActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                   setStartDate(year,monthOfYear,dayOfMonth);
                }
            }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar
                    .get(Calendar.DAY_OF_MONTH));
        } else {
            final DatePickerDialog pickerDialog = new DatePickerDialog(DateRangeActivity.this,
                    null, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH));

            picker = pickerDialog;

            pickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickerDialog.dismiss();
                }
            });
            pickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setStartDate(pickerDialog.getDatePicker().getYear(),
                    pickerDialog.getDatePicker().getMonth(),
                    pickerDialog.getDatePicker().getDayOfMonth());
                }
            });
            pickerDialog.setCancelable(true);
            pickerDialog.setCanceledOnTouchOutside(true);
        }

        picker.show();
    }

    private void setStartDate(int year, int monthOfYear, int dayOfMonth){

        // Month is zero-based as in Calendar; the time of day stays the one set in initData.
        startPickerDate.set(year, monthOfYear, dayOfMonth);
        applyStartDate();
    }

    private void applyStartDate(){
        // The start must be strictly later than minStartDate. Otherwise a toast is shown and the
        // picker reopens, repeating until a valid day is picked or the dialog is dismissed.
        if (startPickerDate.getTimeInMillis() > minStartDate.getTimeInMillis()) {
            // Only the day is copied, so startCalendar keeps its own time of day.
            startCalendar.set(startPickerDate.get(Calendar.YEAR), startPickerDate.get(Calendar.MONTH),
                    startPickerDate.get(Calendar.DAY_OF_MONTH));
            startEditText.setText(dateFormat.format(startCalendar.getTime()));
            startTitledEditText.showIndicators();
            long rangeMillis = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
            // An end on or before the new start is moved. With a known span the end becomes start
            // plus that span: a start on the 10th and an end on the 13th save three days, so
            // moving the start to the 20th puts the end on the 23rd. With no span the end copies
            // the start and its field is cleared.
            if (rangeMillis <= 0) {
                if (savedRangeMillis > 0) {
                    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + savedRangeMillis);
                    endEditText.setText(dateFormat.format(endCalendar.getTime()));
                    endTitledEditText.showIndicators();
                } else {
                    endCalendar = (Calendar) startCalendar.clone();
                    endTitledEditText.clearText();
                }
            }
            updateRangeMillis();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_sel_new_start), Toast.LENGTH_LONG).show();
            showStartDatePicker();
        }
    }

    /**
     * Same dialog setup as the start picker, opened on endCalendar's date.
     */
    private void showEndDatePicker() {
        DatePickerDialog picker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picker = new DatePickerDialog(DateRangeActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    setEndDate(year, monthOfYear, dayOfMonth);
                }
            }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar
                    .get(Calendar.DAY_OF_MONTH));

        } else {

            final DatePickerDialog pickerDialog = new DatePickerDialog(DateRangeActivity.this, null,
                    endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH));

            picker = pickerDialog;

            pickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickerDialog.dismiss();
                }
            });
            pickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setEndDate(pickerDialog.getDatePicker().getYear(),
                    pickerDialog.getDatePicker().getMonth(),
                    pickerDialog.getDatePicker().getDayOfMonth());
                }
            });
            pickerDialog.setCancelable(true);
            pickerDialog.setCanceledOnTouchOutside(true);
        }

        picker.show();
    }

    private void setEndDate(int year, int monthOfYear, int dayOfMonth){

        // Seeding with startCalendar's time first gives endPickerDate the start's time of day. An
        // end on the same day as the start then differs by exactly 0 and passes applyEndDate's >=
        // 0 check, while any earlier day comes out negative.
        endPickerDate.setTimeInMillis(startCalendar.getTimeInMillis());
        endPickerDate.set(year, monthOfYear, dayOfMonth);
        applyEndDate();

    }

    private void applyEndDate(){
        // On rejection a toast is shown and the end picker reopens; the selection is left
        // unchanged.
        if (endPickerDate.getTimeInMillis() - startCalendar.getTimeInMillis() >= 0) {
            endCalendar.set(endPickerDate.get(Calendar.YEAR), endPickerDate.get(Calendar.MONTH),
                    endPickerDate.get(Calendar.DAY_OF_MONTH));
            endEditText.setText(dateFormat.format(endCalendar.getTime()));
            endTitledEditText.showIndicators();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_sel_new_end), Toast.LENGTH_LONG).show();
            showEndDatePicker();
        }
        updateRangeMillis();

    }

    private void updateRangeMillis() {
        // The gap is stored only when both fields show a date and the end is strictly later. For
        // example, three days apart at the same time of day gives 259,200,000 ms when no clock
        // change falls between. A zero or negative gap keeps the previous value.
        long rangeMillis = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();

        if (!startEditText.getText().toString().equals("")
                && !endEditText.getText().toString().equals("")
                && rangeMillis > 0) {
            savedRangeMillis = rangeMillis;
        }
    }

    @Override
    public void onBackPressed() {
        // Skipped when leaving through the done button, which records "OK" instead.
        if (trackBackPress) {
            Analytics.trackAction("Back");
        }
        super.onBackPressed();
    }
}
