/*
 * Pairs a source id with an image id and a checked flag. The flag starts false, and every field
 * can be changed after construction.
 */
package com.elvavik.object;

public class MusicSourceItem
{
    private int mImageId;
    private boolean mIsChecked;
    private int mSourceId;

    public MusicSourceItem(int sourceId, int imageId)
    {
        mSourceId = sourceId;
        mImageId = imageId;
    }

    public int getImageId()
    {
        return mImageId;
    }

    public void setImageId(int imageId)
    {
        mImageId = imageId;
    }

    public boolean isChecked()
    {
        return mIsChecked;
    }

    public void setIsChecked(boolean isChecked)
    {
        mIsChecked = isChecked;
    }

    public int getSourceId()
    {
        return mSourceId;
    }

    public void setSourceId(int sourceId)
    {
        mSourceId = sourceId;
    }
}
