/*
 * Callback reporting the current number of selected rows after each change.
 */
package com.elvavik.interfaces;

public interface OnSelectedRowsCountChangedListener {
    public void onSelectedRowsCountChanged(int currentCount);
}
