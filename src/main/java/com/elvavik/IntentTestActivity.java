/*
 * Shows a text description of the Intent that launched this screen, built by
 * DateUtils.describeIntent. A single button closes the screen.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.f_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;

public class IntentTestActivity extends f_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_helper);
        bindViews();
    }

    private void onCloseClicked() {
        finish();
    }

    private void bindViews() {
        TextView textView = (TextView) findViewById(R.id.ash_text_view);
        Button continueButton = (Button) findViewById(R.id.ash_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        showIntentExtras(textView);
    }

    /**
     * With a null view the description goes to the log instead, so it is never dropped.
     */
    public void showIntentExtras(TextView textView) {
        Intent intent = getIntent();
        String result = DateUtils.describeIntent(intent);
        if (textView != null) {
            textView.setText(result);
        } else {
            Logger.log(result);
        }
    }
}
