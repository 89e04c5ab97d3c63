/*
 * Groups four lists: RSVP entries, scores kept as strings, artist names, and a list whose every
 * element is itself a list of events. All four start empty, and each setter stores the passed list
 * by reference.
 */
package com.elvavik.beans;

import java.util.ArrayList;

public class CloudResponse
{
	private ArrayList<RsvpEvent> Rsvps = new ArrayList<RsvpEvent>();
	private ArrayList<String> Scores = new ArrayList<String>();
	private ArrayList<String> ArtistNames = new ArrayList<String>();
	/**
	 * Starts as an empty outer list with no inner lists, so callers must add inner lists before
	 * indexing into it.
	 */
	private ArrayList<ArrayList<Event>> ArtistEvents = new ArrayList<ArrayList<Event>>();;
	
	public ArrayList<RsvpEvent> getRsvps()
	{
		return Rsvps;
	}
	public void setRsvps(ArrayList<RsvpEvent> rsvps)
	{
		Rsvps = rsvps;
	}
	public ArrayList<String> getScores()
	{
		return Scores;
	}
	public void setScores(ArrayList<String> scores)
	{
		Scores = scores;
	}
	public ArrayList<String> getArtistNames()
	{
		return ArtistNames;
	}
	public void setArtistNames(ArrayList<String> artistNames)
	{
		ArtistNames = artistNames;
	}
	public ArrayList<ArrayList<Event>> getArtistEvents()
	{
		return ArtistEvents;
	}
	public void setArtistEvents(ArrayList<ArrayList<Event>> artistEvents)
	{
		ArtistEvents = artistEvents;
	}
}
