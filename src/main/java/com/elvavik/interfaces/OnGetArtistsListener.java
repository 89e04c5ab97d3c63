/*
 * Callback for a success with a list of artist names, or a failure.
 */
package com.elvavik.interfaces;

import java.util.ArrayList;

public interface OnGetArtistsListener {
    public void onSuccess(ArrayList<String> artistNames);
    public void onFailure();
}
