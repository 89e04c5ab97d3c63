/*
 * A navigation bar of five icons from main_navigator_layout, tinted to show which icon is selected
 * and which is pressed, plus a count badge. The icons sit in navIcons at indices 0 to 4, and the
 * touch, click and selection code all address them by that index. A click maps the icon's id to
 * its index and asks navItemClickListener whether to accept it; only an accepted click moves
 * currentlySelectedIndex. Clicks do nothing until setNavItemClickListener attaches the click
 * handler.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import com.elvavik.R;
import unnamed.NavItemClickListener;

public class MainNavigatorView extends LinearLayout {
    public int unselectedColor;
    public int selectedColor;
    public int pressedColor;
    public int selectedPressedColor;
    /**
     * Raw list, so elements are cast to ImageView on use; the order of insertion fixes the index
     * each icon answers to.
     */
    public final List navIcons = new ArrayList<>();

    public NavItemClickListener navItemClickListener;

    /**
     * -1 means nothing is selected; setIconColor skips it, so the first selection has no previous
     * icon to clear.
     */
    public int currentlySelectedIndex = -1;

    public ImageView homeIcon;
    public ImageView secondIcon, thirdIcon, fourthIcon, fifthIcon;
    public TextView notificationBadge;

    /**
     * Ids other than the five icons are ignored.
     */
    public final View.OnClickListener navClickListener = v -> {
        int clickedId = v.getId();
        if (clickedId == R.id.navHome) {
            selectItem(0);
        } else if (clickedId == R.id.navSecond) {
            selectItem(1);
        } else if (clickedId == R.id.navThird) {
            selectItem(2);
        } else if (clickedId == R.id.navFourth) {
            selectItem(3);
        } else if (clickedId == R.id.navFifth){
            selectItem(4);
        }
    };

    public MainNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_navigator_layout, this, true);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.navUnselectedColor);
        pressedColor = ContextCompat.getColor(getContext(), R.color.navPressedColor);
        selectedColor = ContextCompat.getColor(getContext(), R.color.navSelectedColor);
        selectedPressedColor = ContextCompat.getColor(getContext(), R.color.navSelectedPressedColor);

        setMinimumHeight((int) getResources().getDimension(R.dimen.mainNavigatorMinHeight));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.navBackgroundColor));

        // Cleared before refilling so the list holds exactly the five icons.
        navIcons.clear();

        homeIcon = findViewById(R.id.navHome);
        navIcons.add(homeIcon);
        secondIcon = findViewById(R.id.navSecond);
        navIcons.add(secondIcon);
        thirdIcon = findViewById(R.id.navThird);
        navIcons.add(thirdIcon);
        fourthIcon = findViewById(R.id.navFourth);
        navIcons.add(fourthIcon);
        fifthIcon = findViewById(R.id.navFifth);
        navIcons.add(fifthIcon);

        // Setting the press state colors
        for (int i = 0; i < navIcons.size(); i++) {
            // j is a per-icon copy of i for the lambda; the tint choice reads
            // currentlySelectedIndex at touch time, so the selected icon gets selectedPressedColor
            // when pressed and the others get pressedColor.
            final int j = i;
            ((ImageView) navIcons.get(j)).setOnTouchListener((v, event) -> {
                // Down applies the pressed tint; up and cancel both restore the resting tint for
                // the icon's current state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) navIcons.get(j)).setColorFilter(j != currentlySelectedIndex ? pressedColor : selectedPressedColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) navIcons.get(j)).setColorFilter(j != currentlySelectedIndex ? unselectedColor : selectedColor);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((ImageView) navIcons.get(j)).setColorFilter(j != currentlySelectedIndex ? unselectedColor : selectedColor);
                }
                // Returning false leaves the event to the view, so the click listener still runs
                // after ACTION_UP.
                return false;
            });
        }

        notificationBadge = findViewById(R.id.navNotificationBadge);
        // The badge stays hidden until setNotificationCount gets a positive count.
        notificationBadge.setVisibility(GONE);
    }

    public final void selectItem(int index) {
        // Without a listener, or when it returns false, the selection stays where it was.
        if (navItemClickListener != null && navItemClickListener.onClick(index)) {
            setIconColor(currentlySelectedIndex, unselectedColor);
            setIconColor(index, selectedColor);
            currentlySelectedIndex = index;
        } else {
            // Rejected click: the current selection's tint is reasserted and the clicked icon goes
            // back to unselected, unless it is the selected one itself.
            setIconColor(currentlySelectedIndex, selectedColor);
            if (index != currentlySelectedIndex) {
                setIconColor(index, unselectedColor);
            }
        }
    }

    public final void setIconColor(int index, int color) {
        // Out-of-range indices, including -1, are skipped without effect.
        if (index >= 0 && index < navIcons.size()) {
            ((ImageView) navIcons.get(index)).setColorFilter(color);
        }
    }

    public void showHome() {
        homeIcon.setVisibility(VISIBLE);
        // Selects index 0 directly, without consulting navItemClickListener.
        setCurrentlySelectedIndex(0);
    }

    public int getCurrentlySelectedIndex() {
        return currentlySelectedIndex;
    }

    public void setCurrentlySelectedIndex(int index) {
        // The same index is a no-op; otherwise the old icon is untinted before the index changes,
        // so the right icon is cleared.
        if (index != currentlySelectedIndex) {
            setIconColor(currentlySelectedIndex, unselectedColor);
            currentlySelectedIndex = index;
            setIconColor(currentlySelectedIndex, selectedColor);
        }
    }

    public void setNavItemClickListener(NavItemClickListener listener) {
        navItemClickListener = listener;
        // Click handling is wired here rather than in initViews, so the icons do not respond to
        // clicks before a listener is set.
        homeIcon.setOnClickListener(navClickListener);
        secondIcon.setOnClickListener(navClickListener);
        thirdIcon.setOnClickListener(navClickListener);
        fourthIcon.setOnClickListener(navClickListener);
        fifthIcon.setOnClickListener(navClickListener);
    }

    public void setNotificationCount(int count) {
        // Zero or negative counts hide the badge; a positive count shows it with the number as
        // text, so 3 shows "3".
        if (count > 0) {
            notificationBadge.setVisibility(VISIBLE);
            notificationBadge.setText(String.valueOf(count));
        } else {
            notificationBadge.setVisibility(GONE);
        }
    }
}
