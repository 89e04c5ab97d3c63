/*
 * Callback reporting the new checked state together with the item position.
 */
package com.elvavik.interfaces;

public interface OnCheckChangedAtPositionListener {
    public void onCheckChangedAtPosition(boolean checked, int position);
}
