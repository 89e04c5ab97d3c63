/*
 * Placeholder for an empty list: an inflated layout with a message and an action button, both
 * hidden until set. setText makes the message visible, and setButtonText shows or hides the button
 * depending on whether its text is non-null.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavik.R;

public class EmptyListView extends FrameLayout {
    public TextView messageView;
    public Button actionButton;

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_list_view, this, true);

        actionButton = (Button) findViewById(R.id.EMPTY_LIST_ACTION_BUTTON);
        messageView = (TextView) findViewById(R.id.EMPTY_LIST_MESSAGE);

        // Both children start GONE, so only the parts a caller fills in appear.
        actionButton.setVisibility(GONE);
        messageView.setVisibility(GONE);
    }

    public boolean isActionButtonVisible() {
        return actionButton.getVisibility() == VISIBLE;
    }

    public void setActionButton(String text, OnClickListener onClickListener) {
        setButtonText(text);
        setButtonOnClickListener(onClickListener);
    }

    public void setButtonOnClickListener(OnClickListener onClickListener) {
        actionButton.setOnClickListener(onClickListener);
    }

    public void setButtonText(String text) {
        // A null text hides the button and clears its label, so isActionButtonVisible then returns
        // false.
        if (text != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(text);
        } else {
            actionButton.setText("");
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requires getLayoutParams to be non-null, as it is once the view sits in a parent.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;

        setLayoutParams(params);
    }

    public void setText(String text) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
    }

    public void setText(int resId) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(getResources().getString(resId));
    }
}
