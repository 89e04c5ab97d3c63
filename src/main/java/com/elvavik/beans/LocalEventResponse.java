/*
 * Bundles paging data, RSVP entries and events. Each field starts non-null, as an empty Pages or
 * an empty list, so a getter returns null only after its setter was given null; setters keep the
 * caller's object itself.
 */
package com.elvavik.beans;

import java.util.ArrayList;

public class LocalEventResponse
{
	private Pages mPages = new Pages();
	private ArrayList<RsvpEvent> mArrayRsvps = new ArrayList<RsvpEvent>();
	private ArrayList<Event> mArrayEvents = new ArrayList<Event>();
	
	public void setPages(Pages pages)
	{
		mPages = pages;
	}
	
	public void setRsvpEvents(ArrayList<RsvpEvent> array_rsvpEvents)
	{
		mArrayRsvps = array_rsvpEvents;
	}
	
	public void setEvents(ArrayList<Event> array_events)
	{
		mArrayEvents = array_events;
	}
	
	public Pages getPages()
	{
		return mPages;
	}
	
	public ArrayList<RsvpEvent> getRsvpEvents()
	{
		return mArrayRsvps;
	}
	
	public ArrayList<Event> getEvents()
	{
		return mArrayEvents;
	}
}
