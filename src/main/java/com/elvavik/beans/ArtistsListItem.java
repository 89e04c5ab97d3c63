/*
 * Wraps an Artist as a list row with its ItemType, a flag for whether it came from online, and an
 * on-tour flag parsed once from the artist's on_tour text.
 */
package com.elvavik.beans;

public class ArtistsListItem
{
	private Artist artist;
	private ItemType type;
	private boolean onTour;
	private boolean isFromOnline = false;
	public ArtistsListItem(Artist artist, ItemType type)
	{
		this.artist = artist;
		this.type = type;
		this.onTour = this.parseOnTour(artist);
	}
	
	public boolean isFromOnline()
	{
		return isFromOnline;
	}

	public void setFromOnline(boolean isFromOnline)
	{
		this.isFromOnline = isFromOnline;
	}

	/**
	 * Examples: "1" gives true, "0" or "12" gives false, "true" gives true, "TRUE", null or ""
	 * gives false; text that starts with a digit but is not a whole number, such as "1a", makes
	 * parseInt throw out of the constructor.
	 */
	private boolean parseOnTour(Artist artist)
	{
		boolean bool = false;
		
		if (artist.getOn_tour() != null && !artist.getOn_tour().isEmpty())
		{
			// the on tour value comes either as a digit or as "true"/"false"
			if (Character.isDigit(artist.getOn_tour().charAt(0)))
			{
				if (Integer.parseInt(artist.getOn_tour()) == 1)
		    	bool = true;
			}
			else
			{
				if (artist.getOn_tour().equals("true"))
					bool = true;
			}
		}
		
		return bool;
	}

	public ItemType getType()
	{
		return type;
	}

	public void setType(ItemType type)
	{
		this.type = type;
	}
	
	public boolean isOnTour()
	{
		return onTour;
	}

	public void setOnTour(boolean onTour)
	{
		this.onTour = onTour;
	}

	public Artist getArtist()
	{
		return artist;
	}

	/**
	 * Replacing the artist does not recompute onTour; call setOnTour if the new artist's tour
	 * state differs.
	 */
	public void setArtist(Artist artist)
	{
		this.artist = artist;
	}
	
	@Override
	public String toString()
	{
		return artist.getName();
	}
}
