/*
 * Single callback reporting whether an action finished successfully.
 */
package com.elvavik.interfaces;

public interface OnActionCompletedListener {
    public void onActionCompleted(boolean successful);
}
