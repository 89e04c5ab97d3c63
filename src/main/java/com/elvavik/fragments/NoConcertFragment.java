/*
 * Shows one status line in the empty-list layout: either loading or no upcoming concerts.
 * showLoading keeps the requested state so a call made before onCreateView is applied there.
 * onStart notifies the listener so the owner can attach the created view.
 */
package com.elvavik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.listeners.OnNoConcertFragmentListener;

public class NoConcertFragment extends Fragment {
  private TextView noConcertTextView = null;
  /**
   * Starts true, so the loading message appears until showLoadingText(false) is called.
   */
  private boolean showLoading = true;
  private OnNoConcertFragmentListener listener = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.empty_list_view, null, false);
    noConcertTextView = (TextView) layout.findViewById(R.id.no_concert_text);
    
    showLoadingText(showLoading);
    return layout;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, after onCreateView, so getView is set when the listener reads it.
    if (listener != null) listener.onNoConcertFragmentReady(this);
  }
  
  public void addToActivity(FragmentActivity activity) {
    FragmentManager fm = activity.getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Added by tag only, without a container view, so its view must be placed by the owner.
    ft.add(this, "no_concert");
    ft.commit();
  }
  
  public void setNoConcertFragmentListener(OnNoConcertFragmentListener listener) {
    this.listener = listener;
  }
  
  public void showLoadingText(boolean s) {
    showLoading = s;
    if (noConcertTextView != null) {
      if (showLoading){
        noConcertTextView.setText(R.string.loading_concerts);
      } else {
        noConcertTextView.setText(R.string.no_upcoming_concerts);
      }
    }
  }

}
