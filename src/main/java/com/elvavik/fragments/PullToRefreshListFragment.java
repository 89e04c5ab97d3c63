/*
 * Hosts a pull-to-refresh list whose adapter, footer, empty-state fragment and event handler are
 * supplied through newInstance. The parent object receives item clicks, refreshes and scroll
 * events, so it must implement all three listener interfaces, or the casts in onCreateView throw
 * ClassCastException. The empty fragment's view may not exist when the list is built, so this
 * fragment registers as that fragment's listener and sets the empty view again once it starts.
 */
package com.elvavik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.elvavik.R;
import com.elvavik.listeners.OnNoConcertFragmentListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends Fragment implements OnNoConcertFragmentListener {
  public PullToRefreshListView listView;
  public NoConcertFragment emptyFragment;
  public ListAdapter adapter;
  public View footerView;
  /**
   * Typed as Object and cast to each listener interface when the list is built.
   */
  private Object parent;
  
  public PullToRefreshListFragment() {}
  
  public static PullToRefreshListFragment newInstance(
      Object _parent,
      ListAdapter _adapter,
      NoConcertFragment _emptyFragment,
      View _footerView) {
    PullToRefreshListFragment f = new PullToRefreshListFragment();
    
    f.parent = _parent;
    f.adapter = _adapter;
    f.emptyFragment = _emptyFragment;
    f.footerView = _footerView;
    
    // Registering here lets onNoConcertFragmentReady update the empty view later.
    f.emptyFragment.setNoConcertFragmentListener(f);
    
    return f;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout listLayout = (FrameLayout) inflater.inflate(R.layout.pulltorefresh_list, container, false);
    
    // setup list
    listView = (PullToRefreshListView) listLayout.findViewById(R.id.pulltorefresh_list);
    listView.getRefreshableView().setOnItemClickListener((AdapterView.OnItemClickListener) parent);
    listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) parent);
    listView.setOnScrollListener((AbsListView.OnScrollListener) parent);
    listView.getRefreshableView().setAdapter(adapter);
    listView.getRefreshableView().addFooterView(footerView);
    // This is null if the empty fragment has not created its view yet; onNoConcertFragmentReady
    // repeats the call.
    listView.setEmptyView(emptyFragment.getView());
    
    return listLayout;
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onNoConcertFragmentReady(NoConcertFragment f) {
    // Skipped when this fragment's list is not built yet, because onCreateView then sets the empty
    // view itself.
    if (listView != null) listView.setEmptyView(emptyFragment.getView());
  }
}
