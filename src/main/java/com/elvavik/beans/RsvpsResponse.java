/*
 * Bundles paging data with a list of events and a list of status strings. All three start
 * non-null, and setters store the given objects themselves, so later edits by the caller show
 * through the getters.
 */
package com.elvavik.beans;

import java.util.ArrayList;

public class RsvpsResponse
{
	private Pages mPages = new Pages();
	private ArrayList<Event> mArrayEvents = new ArrayList<Event>();
	private ArrayList<String> mArrayStatus = new ArrayList<String>();
	
	public void setPages(Pages pages)
	{
		mPages = pages;
	}
	
	public void setEvents(ArrayList<Event> array_events)
	{
		mArrayEvents = array_events;
	}
	
	public void setStatus(ArrayList<String> status)
	{
		mArrayStatus = status;
	}
	
	public Pages getPages()
	{
		return mPages;
	}
	
	public ArrayList<Event> getEvents()
	{
		return mArrayEvents;
	}
	
	public ArrayList<String> getStatus()
	{
		return mArrayStatus;
	}
}
