/*
 * Callbacks with no arguments for task success or task failure.
 */
package com.elvavik.interfaces;

public interface OnTaskCompletedListener {
    public void onSuccess();
    public void onFailure();
}
