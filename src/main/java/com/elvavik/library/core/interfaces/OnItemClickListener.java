package com.elvavik.library.core.interfaces;

/**
 * Told which item of a list the user clicked: the item and its position.
 */
public interface OnItemClickListener {
    void onItemClick(Object item, int position);
}
