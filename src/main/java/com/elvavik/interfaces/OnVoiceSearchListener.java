/*
 * Callbacks for voice search: a query for default search, or an error.
 */
package com.elvavik.interfaces;

public interface OnVoiceSearchListener {
    void onDefaultSearch(String query);
    void onError();
}
