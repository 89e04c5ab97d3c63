/*
 * Holds one artist's data and lets Android pass it between components as a Parcel. writeToParcel
 * writes nine fields in a fixed order, and the Parcel constructor, which CREATOR calls, reads them
 * back in that same order. The two sequences must be changed together, or values land in the wrong
 * fields. artist_db_id is not part of the parcel, so a rebuilt Artist keeps -1.
 */
package com.elvavik.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.utils.Print;

public class Artist implements Parcelable
{
	/**
	 * Stays -1 until setArtist_db_id is called, and a copy rebuilt from a Parcel always has -1
	 * because this value is never written.
	 */
	private int artist_db_id = -1;
	private String image_url = null;
	private String name = null;
	private String thumb_url = null;
	/**
	 * Kept as raw text; ArtistsListItem reads it either as a number or as the word true.
	 */
	private String on_tour = null;
	private String events_url = null;
	private int is_tracked = 0;
	private long exp_date = 0;
	private long events_exp_date = 0;
	private int score = 0;

	/**
	 * The platform uses this to rebuild Artist objects from a Parcel through the Parcel
	 * constructor; newArray returns an array of the given size filled with nulls.
	 */
	public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>()
			{
                @Override
				public Artist createFromParcel(Parcel in)
				{
					return new Artist(in);
				}

                @Override
				public Artist[] newArray(int size)
				{
					return new Artist[size];
				}
			};
			
	public Artist()
	{
		
	}
	
	public Artist(Parcel source)
	{
		Print.log("Artist(Parcel source): time to put back parcel data");
		name = source.readString();
		image_url = source.readString();
		thumb_url = source.readString();
		on_tour = source.readString();
		events_url = source.readString();
		is_tracked = source.readInt();
		exp_date = source.readLong();
		events_exp_date = source.readLong();
		score = source.readInt();
	}

	public int getArtist_db_id()
	{
		return artist_db_id;
	}

	public void setArtist_db_id(int artist_db_id)
	{
		this.artist_db_id = artist_db_id;
	}

	public long getEvents_exp_date()
	{
		return events_exp_date;
	}

	public void setEvents_exp_date(long events_exp_date)
	{
		this.events_exp_date = events_exp_date;
	}

	public long getExp_date()
	{
		return exp_date;
	}

	public void setExp_date(long exp_date)
	{
		this.exp_date = exp_date;
	}

	public int getIs_tracked()
	{
		return is_tracked;
	}

	public void setIs_tracked(int is_tracked)
	{
		this.is_tracked = is_tracked;
	}

	public void setImage_url(String image_url)
	{
		this.image_url = image_url;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setThumb_url(String thumb_url)
	{
		this.thumb_url = thumb_url;
	}

	public void setOn_tour(String on_tour)
	{
		this.on_tour = on_tour;
	}

	public void setEvents_url(String events_url)
	{
		this.events_url = events_url;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}

	public String getImage_url()
	{
		return image_url;
	}

	public String getName()
	{
		return name;
	}

	public String getThumb_url()
	{
		return thumb_url;
	}

	public String getOn_tour()
	{
		return on_tour;
	}
	
	public String getEvents_url()
	{
		return events_url;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Returns the name, so an Artist with no name set yields null here.
	 */
	@Override
	public String toString()
	{
		return name;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		Print.log("Artist to parcel " + flags);
		dest.writeString(name);
		dest.writeString(image_url);
		dest.writeString(thumb_url);
		dest.writeString(on_tour);
		dest.writeString(events_url);
		dest.writeInt(is_tracked);
		dest.writeLong(exp_date);
		dest.writeLong(events_exp_date);
		dest.writeInt(score);
	}
}
