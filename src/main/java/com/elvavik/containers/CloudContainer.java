package com.elvavik.containers;

import java.util.ArrayList;

public class CloudContainer
{

	/**
	 * The getters return these lists themselves and the setters keep the list passed in, so a
	 * caller's later changes to a list show through this container, and the reverse.
	 */
	private ArrayList<Integer> Scores = new ArrayList<Integer>();
	private ArrayList<String> ArtistNames = new ArrayList<String>();
	private ArrayList<Integer> ArtistDbIds = new ArrayList<Integer>();

	/**
	 * @return the scores
	 */
	public ArrayList<Integer> getScores() {
		return Scores;
	}

	/**
	 * @param scores the scores to set
	 */
	public void setScores(ArrayList<Integer> scores) {
		Scores = scores;
	}

	/**
	 * @return the artistNames
	 */
	public ArrayList<String> getArtistNames() {
		return ArtistNames;
	}

	/**
	 * @param artistNames the artistNames to set
	 */
	public void setArtistNames(ArrayList<String> artistNames) {
		ArtistNames = artistNames;
	}

	/**
	 * @return the artistDbIds
	 */
	public ArrayList<Integer> getArtistDbIds() {
		return ArtistDbIds;
	}

	/**
	 * @param artistDbIds the artistDbIds to set
	 */
	public void setArtistDbIds(ArrayList<Integer> artistDbIds) {
		ArtistDbIds = artistDbIds;
	}
	
}
