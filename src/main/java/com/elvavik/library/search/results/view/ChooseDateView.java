/*
 * A compound view for a custom date range: start and end labels, a clear icon beside each, a
 * cancel label and a done button. Taps on the labels, clear icons and cancel are passed to an
 * optional Callbacks listener. The done button is wired separately through setButtonClickListener.
 * Each date label has two states. A set value shows the text in the active colour with its clear
 * icon visible. A null value shows the "choose" placeholder in the inactive colour with the icon
 * gone.
 */
package com.elvavik.library.search.results.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.R;

public class ChooseDateView extends RelativeLayout {

    //region Member Variables

    public TextView startDateText;
    public TextView endDateText;
    public TextView cancelView;
    /**
     * May be null; every listener checks it, so taps before setCallbacks only update the view
     * itself.
     */
    public Callbacks callbacks;
    public Button doneButton;

    /**
     * Both colours are resolved once in initViews and reused by the two date setters.
     */
    public int activeColor;
    public int inactiveColor;

    public View startClearView;
    public View endClearView;

    //endregion

    public ChooseDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation happens in the constructor, so all child fields are set before any setter can
        // be called.
        initViews();
    }

    public final void initViews() {
        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.date_picker_for_custom_range, this, true);

        // A clickable view consumes touches, so taps on empty parts of the panel do not reach
        // views behind it.
        setClickable(true);

        startDateText = findViewById(R.id.start_date_text);
        endDateText = findViewById(R.id.end_date_text);
        cancelView = findViewById(R.id.cancel_text);
        doneButton = findViewById(R.id.done_button);
        startClearView = findViewById(R.id.start_date_clear_view);
        endClearView = findViewById(R.id.end_date_clear_view);
        activeColor = ContextCompat.getColor(getContext(), R.color.black);
        inactiveColor = ContextCompat.getColor(getContext(), R.color.grey_medium);

        cancelView.setOnClickListener(view -> {
            if (callbacks != null) {
                callbacks.onCancel();
            }
        });

        startDateText.setOnClickListener(view -> {
            if (callbacks != null) {
                callbacks.onStartDateClick();
            }
        });

        endDateText.setOnClickListener(view -> {
            if (callbacks != null) {
                callbacks.onEndDateClick();
            }
        });

        startClearView.setOnClickListener(view -> {
            // The label is reset before the callback runs, so it shows the placeholder even when
            // no callbacks are set.
            setStartDateString(null);
            if (callbacks != null) {
                callbacks.onStartDateClear();
            }
        });

        endClearView.setOnClickListener(view -> {
            setEndDateString(null);
            if (callbacks != null) {
                callbacks.onEndDateClear();
            }
        });
    }

    public void setButtonClickListener(OnClickListener onClickListener) {
        // Done is not part of Callbacks; its owner must supply this listener or the button does
        // nothing.
        doneButton.setOnClickListener(onClickListener);
    }

    public void setCancelVisibility(int visibility) {
        cancelView.setVisibility(visibility);
    }

    /**
     * For example, "12 May" shows in the active colour with the clear icon visible, while null
     * shows the choose text, greyed, with the icon gone.
     */
    public void setStartDateString(String startDateString) {
        if (startDateString != null) {
            startDateText.setText(startDateString);
            startDateText.setTextColor(activeColor);
            startClearView.setVisibility(VISIBLE);
        } else {
            startDateText.setText(R.string.choose);
            startDateText.setTextColor(inactiveColor);
            startClearView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors setStartDateString for the end label and its clear icon.
     */
    public void setEndDateString(String endDateString) {
        if (endDateString != null) {
            endDateText.setText(endDateString);
            endDateText.setTextColor(activeColor);
            endClearView.setVisibility(VISIBLE);
        } else {
            endDateText.setText(R.string.choose);
            endDateText.setTextColor(inactiveColor);
            endClearView.setVisibility(GONE);
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Clear events fire after the view has already reset the matching label.
     */
    public interface Callbacks {

        void onEndDateClick();

        void onStartDateClear();

        void onStartDateClick();

        void onEndDateClear();

        void onCancel();

    }

}
