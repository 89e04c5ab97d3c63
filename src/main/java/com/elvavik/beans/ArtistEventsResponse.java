/*
 * Bundles a list of events with a list of tracker strings; both start empty, and each setter
 * stores the caller's list itself, so later changes to it show through the getters.
 */
package com.elvavik.beans;

import java.util.ArrayList;

public class ArtistEventsResponse
{
	private ArrayList<Event> mArrayEvents = new ArrayList<Event>();
	private ArrayList<String> mArrayTrackers = new ArrayList<String>();
	
	public void setEvents(ArrayList<Event> array_events)
	{
		mArrayEvents = array_events;
	}
	
	public void setTrackers(ArrayList<String> array_trackers)
	{
		mArrayTrackers = array_trackers;
	}
	
	public ArrayList<Event> getEvents()
	{
		return mArrayEvents;
	}
	
	public ArrayList<String> getTrackers()
	{
		return mArrayTrackers;
	}
}
