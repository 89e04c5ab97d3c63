/*
 * Stand-in for Twitter Kit's TwitterLoginButton (Twitter Kit is not served): a button whose tap
 * starts TwitterAuthClient's sign-in, which is not rebuilt here and always ends cancelled.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (callback != null) {
                new TwitterAuthClient().authorize(activity(getContext()), callback);
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The sign-in's result comes back through the activity; the stand-in's ends at once. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
