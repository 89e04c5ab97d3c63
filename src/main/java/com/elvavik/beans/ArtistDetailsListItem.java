/*
 * Carries one row for an artist's event list: the event, three display strings and the row's
 * ItemType, all supplied at construction.
 */
package com.elvavik.beans;

public class ArtistDetailsListItem
{
	private Event event;
	private String dateText;
	private String venueText;
	private String locationText;
	private ItemType type;
	
	public ArtistDetailsListItem(Event event, String dateText, String venueText, String locationText, ItemType type)
	{
		this.event = event;
		this.dateText = dateText;
		this.venueText = venueText;
		this.locationText = locationText;
		this.type = type;
	}
	
	public Event getEvent()
	{
		return event;
	}

	/**
	 * Only the event can be replaced after construction; the text fields and the type stay as
	 * passed to the constructor.
	 */
	public void setEvent(Event event)
	{
		this.event = event;
	}
	
	public String getDateText()
	{
		return dateText;
	}

	public String getVenueText()
	{
		return venueText;
	}

	public String getLocationText()
	{
		return locationText;
	}

	public ItemType getType()
	{
		return type;
	}
}
