/*
 * Holds paging data: links to the next and previous pages and the total, per-page and current-page
 * counts. Every value, the counts included, is kept as a String and is null until set, so callers
 * must check for null and parse the counts themselves; Integer.parseInt throws on null or
 * non-numeric text.
 */
package com.elvavik.beans;

public class Pages
{
	private String next_page_url = null;
	private String previous_page_url = null;
	private String total_results = null;
	private String results_per_page = null;
	private String current_page = null;

	public void setNext_page_url(String next_page_url)
	{
		this.next_page_url = next_page_url;
	}

	public void setPrevious_page_url(String previous_page_url)
	{
		this.previous_page_url = previous_page_url;
	}

	public void setTotal_results(String total_results)
	{
		this.total_results = total_results;
	}

	public void setResults_per_page(String results_per_page)
	{
		this.results_per_page = results_per_page;
	}

	public void setCurrent_page(String current_page)
	{
		this.current_page = current_page;
	}

	public String getNext_page_url()
	{
		return next_page_url;
	}

	public String getPrevious_page_url()
	{
		return previous_page_url;
	}

	public String getTotal_results()
	{
		return total_results;
	}

	public String getResults_per_page()
	{
		return results_per_page;
	}

	public String getCurrent_page()
	{
		return current_page;
	}
}
