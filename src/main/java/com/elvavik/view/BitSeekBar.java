/*
 * Compound view that places a SeekBar between two text labels, inflated from widget_bit_seekbar.
 * The constructor inflates the layout and looks up the three children, so setPointLabels and
 * setSeekBarListener work any time after construction.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvavik.R;

public class BitSeekBar extends RelativeLayout {


    public TextView startPointText;
    public TextView endPointText;
    public SeekBar seekBar;


    public BitSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BitSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // With attachToRoot set to true, the layout's views are added directly under this
        // RelativeLayout, which the findViewById lookups below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_bit_seekbar, this, true);

        startPointText = (TextView) findViewById(R.id.wbs_start_point_text);
        endPointText = (TextView) findViewById(R.id.wbs_end_point_text);
        seekBar = (SeekBar) findViewById(R.id.wbs_seekbar);

    }

    public void setPointLabels(String startPointLabel, String endPointLabel) {
        startPointText.setText(startPointLabel);
        endPointText.setText(endPointLabel);
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
