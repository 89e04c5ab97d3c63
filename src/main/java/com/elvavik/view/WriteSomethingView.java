/*
 * Input bar with an EditText, a send view and a spinner, inflated from widget_write. Construction
 * gives the bar a fixed id, a background colour and a minimum height, and starts it in the
 * not-loading state. setLoading swaps the send view for the spinner and locks the text field while
 * loading.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvavik.R;

public class WriteSomethingView extends RelativeLayout
{
    public EditText editText;
    public View sendView;
    public View spinner;


    public WriteSomethingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public WriteSomethingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_write, this, true);

        // Every instance gets this same id, so a hierarchy holding two of these bars cannot tell
        // them apart by findViewById.
        setId(R.id.widget_write);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flat_color));
        setMinimumHeight((int) getResources().getDimension(R.dimen.write_something_body_min_height));

        editText = (EditText) findViewById(R.id.ww_edittext);
        sendView = findViewById(R.id.ww_send);
        spinner = findViewById(R.id.ww_spinner);
        // This runs after the lookups above, because setLoading uses all three children; it makes
        // the spinner start hidden whatever the layout says.
        setLoading(false);
    }

    public EditText getEditText()
    {
        return editText;
    }

    public View getSendView()
    {
        return sendView;
    }

    public void setLoading(boolean isLoading) {
        // GONE takes no space, so while loading the spinner sits where the send view was, and the
        // text field cannot be edited.
        sendView.setVisibility(isLoading ? GONE : VISIBLE);
        spinner.setVisibility(isLoading ? VISIBLE : GONE);
        editText.setEnabled(!isLoading);
    }

}
