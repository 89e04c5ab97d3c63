/*
 * A notification opt-in card with two presentations. In TICKETS mode a switch inside ticketsGroup
 * holds the on/off state; in LIVE_STREAM mode a button holds it, counting as on while it shows an
 * icon. isChecked reads whichever control the current mode uses, setChecked writes both controls
 * and restyles the card, and setMode carries the state across a change of mode. Clicks on either
 * control are forwarded to the listener given to setOnClickListener.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.elvavik.R;

public class NotifyMeView extends ConstraintLayout {
    public enum Mode {
        TICKETS,
        LIVE_STREAM
    }

    /**
     * Receives the switch or the button as the clicked view, not this card.
     */
    public OnClickListener clickListener;

    public TextView titleText;
    public TextView descriptionText;
    public View container;
    public Group ticketsGroup;
    public com.google.android.material.button.MaterialButton notifyButton;
    public SwitchCompat notifySwitch;

    /**
     * Default mode; the controls' visibilities come from the layout until setMode is called.
     */
    public Mode mode = Mode.TICKETS;

    public NotifyMeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyMeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notify_me_layout, this, true);

        titleText = findViewById(R.id.notifyTitle);
        descriptionText = findViewById(R.id.notifyDescription);
        notifySwitch = findViewById(R.id.notifySwitch);
        notifySwitch.setTrackTintList(ContextCompat.getColorStateList(getContext(), R.color.notifyTrackTint));

        container = findViewById(R.id.notifyContainer);
        ticketsGroup = findViewById(R.id.notifyTicketsGroup);
        notifyButton = findViewById(R.id.notifyButton);

        // The switch flips its own checked state before this runs, so forwarding is all that is
        // needed.
        notifySwitch.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        notifyButton.setOnClickListener(v -> {
            // The icon is flipped before the listener runs, so isChecked in LIVE_STREAM mode
            // already reports the new state; background and text colours are left to setChecked.
            toggleIcon();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    public boolean isChecked() {
        switch (mode) {
            case TICKETS:
                return notifySwitch.isChecked();
            case LIVE_STREAM:
                // A present icon means on; toggleIcon and setChecked keep this in step.
                return notifyButton.getIcon() != null;
            default:
                // Reached only by a mode not listed above.
                throw new IllegalStateException("Should never happen");
        }
    }

    public final void toggleIcon() {
        if (notifyButton.getIcon() != null) {
            notifyButton.setIcon(null);
        } else {
            notifyButton.setIconResource(R.drawable.notify_checked_icon);
        }
    }

    public void setChecked(boolean checked) {
        // Both controls are updated whatever the mode, so either one reads correctly after a later
        // setMode.
        notifySwitch.setChecked(checked);

        if (checked) {
            notifyButton.setIconResource(R.drawable.notify_checked_icon);
            container.setBackgroundResource(R.drawable.notify_checked_background);
            titleText.setTextColor(getResources().getColor(R.color.notifyOnTitleColor));
            descriptionText.setTextColor(getResources().getColor(R.color.notifyOnDescriptionColor));

            // Only the description's wording depends on mode; colours and background depend on the
            // checked state alone.
            switch (mode) {
                case TICKETS:
                    descriptionText.setText(R.string.notifyTicketsOnText);
                    break;
                case LIVE_STREAM:
                    descriptionText.setText(R.string.notifyLiveStreamOnText);
                    break;
            }
        } else {
            notifyButton.setIcon(null);
            container.setBackgroundResource(R.drawable.notify_unchecked_background);
            titleText.setTextColor(getResources().getColor(R.color.notifyOffTextColor));
            descriptionText.setTextColor(getResources().getColor(R.color.notifyOffTextColor));

            switch (mode) {
                case TICKETS:
                    descriptionText.setText(R.string.notifyTicketsOffText);
                    break;
                case LIVE_STREAM:
                    descriptionText.setText(R.string.notifyLiveStreamOffText);
                    break;
            }
        }
    }

    public void setMode(Mode mode) {
        // The checked state of the current mode is carried over and applied again so colors, icon
        // and text match the new mode.
        boolean prevChecked = isChecked();

        this.mode = mode;

        // Exactly one of the two controls is visible in each mode.
        switch (mode) {
            case TICKETS:
                notifyButton.setVisibility(View.GONE);
                ticketsGroup.setVisibility(View.VISIBLE);
                break;
            case LIVE_STREAM:
                notifyButton.setVisibility(View.VISIBLE);
                ticketsGroup.setVisibility(View.GONE);
                break;
        }

        setChecked(prevChecked);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stores the listener instead of attaching it to the card itself, so taps on the card
        // outside the two controls are not forwarded.
        this.clickListener = listener;
    }
}
