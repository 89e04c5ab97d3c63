/*
 * Mutable holder for one selectable music source: an int source id and image id, optional label
 * text, and checked and enabled flags. Items start enabled and unchecked. setAlreadyConnected
 * locks an item as checked and disabled.
 */
package com.elvavik.library.core.model;

public class MusicSourceItem {

    //region Variables
    private boolean mIsChecked;
    /**
     * Enabled by default; mIsChecked defaults to false.
     */
    private boolean mIsEnabled = true;

    private int mImageId;
    private int mSourceId;

    /**
     * Null until setSourceText is called.
     */
    private String mSourceText;
    //endregion

    //region Init
    public MusicSourceItem(int sourceId, int imageId) {
        mSourceId = sourceId;
        mImageId = imageId;
    }
    //endregion

    //region Helpers
    public int getImageId() {
        return mImageId;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public String getSourceText() {
        return mSourceText;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setAlreadyConnected() {
        mIsEnabled = false;
        mIsChecked = true;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    public void setImageId(int imageId) {
        mImageId = imageId;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    public void setSourceText(String sourceText) {
        mSourceText = sourceText;
    }
    //endregion
}
