/*
 * Holds one concert event with its venue and artists, and supports Android Parcel transport plus
 * copying. writeToParcel writes twenty-one strings, one int and one long in a fixed order,
 * flattening the Venue into seven strings. The Parcel constructor reads them back in the same
 * order into the Venue made by the field initializer, so both sequences must be edited together.
 * The artist list is never written, so a rebuilt or cloned Event has an empty artist list. clone
 * reuses this round trip to build a fresh Event with a fresh Venue.
 */
package com.elvavik.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.utils.Print;

import java.util.ArrayList;

public class Event implements Parcelable
{
	private String artist_event_id = null;
	private String description = null;
	private String facebook_rsvp_url = null;
	private String title = null;
	private String formatted_location = null;
	private String ticket_type = null;
	private String ticket_url = null;
	private String formatted_datetime = null;
	private String datetime = null;
	/**
	 * Starts as a new Venue so the Parcel constructor can call its setters directly; writeToParcel
	 * calls seven getters on it, so it must not be null when parceling.
	 */
	private Venue venue = new Venue();
	/**
	 * Not included in the parcel, so copies start with this empty list.
	 */
	private ArrayList<Artist> artist = new ArrayList<Artist>();
	private String id = null; // event id
	private String facebook_event_id = null;
	private String on_sale_datetime = null;
	private String ticket_status = null;
	/**
	 * Defaults to 0 here, unlike Artist, whose id field defaults to -1.
	 */
	private int artist_db_id = 0; // artist id in db, for this event
	private String rsvp_status = null;
	private long exp_date = 0;
	
	public Event()
	{
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; the seven venue strings run
	 * from latitude through country.
	 */
	public Event(Parcel source)
	{
		Print.log("Event(Parcel source): time to put back parcel data");
		artist_event_id = source.readString();
		description = source.readString();
		facebook_rsvp_url = source.readString();
		title = source.readString();
		formatted_location = source.readString();
		ticket_type = source.readString();
		ticket_url = source.readString();
		formatted_datetime = source.readString();
		datetime = source.readString();
		venue.setLatitude(source.readString());
		venue.setLongitude(source.readString());
		venue.setAddress(source.readString());
		venue.setName(source.readString());
		venue.setCity(source.readString());
		venue.setRegion(source.readString());
		venue.setCountry(source.readString());
		id = source.readString();
		facebook_event_id = source.readString();
		on_sale_datetime = source.readString();
		ticket_status = source.readString();
		artist_db_id = source.readInt();
		rsvp_status = source.readString();
		exp_date = source.readLong();
	}
	
	public String getRsvp_status()
	{
		return rsvp_status;
	}

	public void setRsvp_status(String rsvp_status)
	{
		this.rsvp_status = rsvp_status;
	}

	public int getArtist_db_id()
	{
		return artist_db_id;
	}

	public void setArtist_db_id(int artist_db_id)
	{
		this.artist_db_id = artist_db_id;
	}

	public void setArtist_Event_Id(String artist_event_id)
	{
		this.artist_event_id = artist_event_id;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setFacebook_rsvp_url(String facebook_rsvp_url)
	{
		this.facebook_rsvp_url = facebook_rsvp_url;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setFormatted_location(String formatted_location)
	{
		this.formatted_location = formatted_location;
	}

	public void setTicket_url(String ticket_url)
	{
		this.ticket_url = ticket_url;
	}

	public void setTicket_type(String ticket_type)
	{
		this.ticket_type = ticket_type;
	}

	public void setFormatted_datetime(String formatted_datetime)
	{
		this.formatted_datetime = formatted_datetime;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public void setVenue(Venue venue)
	{
		this.venue = venue;
	}

	public void setArtist(ArrayList<Artist> artist)
	{
		this.artist = artist;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setFacebook_event_id(String facebook_event_id)
	{
		this.facebook_event_id = facebook_event_id;
	}

	public void setOn_sale_datetime(String on_sale_datetime)
	{
		this.on_sale_datetime = on_sale_datetime;
	}

	public void setTicket_status(String ticket_status)
	{
		this.ticket_status = ticket_status;
	}

	public String getArtist_Event_Id()
	{
		return artist_event_id;
	}

	public String getDescription()
	{
		return description;
	}

	public String getFacebook_rsvp_url()
	{
		return facebook_rsvp_url;
	}

	public String getTitle()
	{
		return title;
	}

	public String getFormatted_location()
	{
		return formatted_location;
	}

	public String getTicket_type()
	{
		return ticket_type;
	}

	public String getTicket_url()
	{
		return ticket_url;
	}

	public String getFormatted_Datetime()
	{
		return formatted_datetime;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public Venue getVenue()
	{
		return venue;
	}

	/**
	 * If the venue address is the literal text "null", only formatted_location is returned;
	 * otherwise the address is joined in front, so address "1 Main St" and location "Oslo, Norway"
	 * give "1 Main St, Oslo, Norway". An address that is a real null makes equals throw.
	 */
	public String getVenue_FormattedLocation()
	{
		return venue.getAddress().equals("null") ? formatted_location : venue.getAddress() + ", " + formatted_location;		
	}

	public ArrayList<Artist> getArtist()
	{
		return artist;
	}

	public long getExp_date()
	{
		return exp_date;
	}

	public void setExp_date(long exp_date)
	{
		this.exp_date = exp_date;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getFacebook_event_id()
	{
		return facebook_event_id;
	}
	
	public String getOn_sale_datetime()
	{
		return on_sale_datetime;
	}
	
	public String getTicket_status()
	{
		return ticket_status;
	}

	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>()
			{
                @Override
				public Event createFromParcel(Parcel in)
				{
					return new Event(in);
				}

                @Override
				public Event[] newArray(int size)
				{
					return new Event[size];
				}
			};
			
	public int describeContents()
	{
		return 0;
	}

	/**
	 * flags is only logged; the written data is the same for every flag value.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		Print.log("Event to pacrel " + flags);
		dest.writeString(artist_event_id);
		dest.writeString(description);
		dest.writeString(facebook_rsvp_url);
		dest.writeString(title);
		dest.writeString(formatted_location);
		dest.writeString(ticket_type);
		dest.writeString(ticket_url);
		dest.writeString(formatted_datetime);
		dest.writeString(datetime);
		dest.writeString(venue.getLatitude());
		dest.writeString(venue.getLongitude());
		dest.writeString(venue.getAddress());
		dest.writeString(venue.getName());
		dest.writeString(venue.getCity());
		dest.writeString(venue.getRegion());
		dest.writeString(venue.getCountry());
		dest.writeString(id);
		dest.writeString(facebook_event_id);
		dest.writeString(on_sale_datetime);
		dest.writeString(ticket_status);
		dest.writeInt(artist_db_id);
		dest.writeString(rsvp_status);
		dest.writeLong(exp_date);
	}

	/**
	 * Writes this event into a pooled Parcel, rewinds to position 0 so the constructor reads from
	 * the start rather than past the written data, builds the copy, then recycles the Parcel.
	 * super.clone is not called, so Event need not implement Cloneable.
	 */
	@Override
	public Event clone()
	{
		Parcel p = Parcel.obtain();
		writeToParcel(p, 0);
		p.setDataPosition(0);
		Event event = new Event(p);
		p.recycle();
		return event;
	} 
}
