/*
 * Plain mutable holder that pairs an artist stub with a based-on string and has no logic beyond
 * getters and setters.
 */
package com.elvavik.object;

public class RecommendedArtistStub
{
    private ArtistStub mArtistStub;
    private String mBasedOn;

    public ArtistStub getArtistStub()
    {
        return mArtistStub;
    }

    public void setArtistStub(ArtistStub artistStub)
    {
        mArtistStub = artistStub;
    }

    public String getBasedOn()
    {
        return mBasedOn;
    }

    public void setBasedOn(String basedOn)
    {
        mBasedOn = basedOn;
    }
}
