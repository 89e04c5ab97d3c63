/*
 * Pairs an event, which starts as an empty Event rather than null, with a status string and a
 * post-id string that stay null until set.
 */
package com.elvavik.beans;

public class EventRsvpResponse
{
	private Event mEvent = new Event();
	private String mStatus = null;
	private String mFbPostId = null;
	
	public void setEvent(Event event)
	{
		mEvent = event;
	}
	
	public void setStatus(String status)
	{
		mStatus = status;
	}
	
	public void setFbPostId(String fbPostId)
	{
		mFbPostId = fbPostId;
	}
	
	public Event getEvent()
	{
		return mEvent;
	}
	
	public String getStatus()
	{
		return mStatus;
	}
	
	public String getFbpostId()
	{
		return mFbPostId;
	}
}
