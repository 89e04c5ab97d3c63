/*
 * Callback that takes an integer id when a share button is clicked.
 */
package com.elvavik.listeners;

public interface RsvpShareListener {
	public void onShareButtonClick(int id);
}
