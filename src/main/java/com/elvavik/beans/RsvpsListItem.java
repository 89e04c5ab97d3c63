/*
 * Carries one row of an RSVP list: the artist and event behind it, two display strings, a picture
 * reference kept as a String, the RSVP status text and the row's ItemType.
 */
package com.elvavik.beans;

public class RsvpsListItem
{
	private Artist artist;
	private Event event;
	private String mainText;
	private String subText;
	private String bandPic;
	private String rsvpStatus;
	private ItemType type;
	
	public RsvpsListItem(Artist artist, Event event, String mainText, String subText, String bandPic, String rsvpStatus, ItemType type)
	{
		this.artist = artist;
		this.event = event;
		this.mainText = mainText;
		this.subText = subText;
		this.bandPic = bandPic;
		this.rsvpStatus = rsvpStatus;
		this.type = type;
	}
	
	public Artist getArtist()
	{
		return artist;
	}

	/**
	 * Only artist and event have setters; the text fields, picture, status and type are fixed once
	 * constructed.
	 */
	public void setArtist(Artist artist)
	{
		this.artist = artist;
	}
	
	public Event getEvent()
	{
		return event;
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}
	
	public String getMainText()
	{
		return mainText;
	}

	public String getSubText()
	{
		return subText;
	}

	public String getBandPic()
	{
		return bandPic;
	}

	public String getRsvpStatus()
	{
		return rsvpStatus;
	}

	public ItemType getType()
	{
		return type;
	}
}
