/*
 * Pairs an artist-event id with a status string; both stay null until their setters run.
 */
package com.elvavik.beans;

public class RsvpEvent
{
	private String mArtist_event_id = null;
	private String mStatus = null;
	
	public void setArtist_event_id(String artist_event_id)
	{
		mArtist_event_id = artist_event_id;
	}
	
	public void setStatus(String status)
	{
		mStatus = status;
	}
	
	public String getArtist_event_id()
	{
		return mArtist_event_id;
	}
	
	public String getStatus()
	{
		return mStatus;
	}
}
