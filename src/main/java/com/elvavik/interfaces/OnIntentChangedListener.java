/*
 * Callback that receives the new Intent whenever the intent changes.
 */
package com.elvavik.interfaces;

import android.content.Intent;

public interface OnIntentChangedListener {
    void onIntentChanged(Intent newIntent);
}
