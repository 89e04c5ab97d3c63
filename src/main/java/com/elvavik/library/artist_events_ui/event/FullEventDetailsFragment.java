/*
 * Child fragment that shows an event's full description, with links made clickable, under a
 * toolbar with an up button. newInstance stores the title and description as arguments;
 * prepareFragment copies the description into a field, and initLayout puts it into the TextView.
 */
package com.elvavik.library.artist_events_ui.event;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;

import unnamed.LinkHighlightMovementMethod;

public class FullEventDetailsFragment extends BaseChildFragment {

  public String description;

  @Override public int getLayoutResId() {
    return R.layout.full_event_details;
  }

  @Override public String getToolbarTitle() {
    String title = null;

    Bundle args = getArguments();
    if (args != null) {
      title = args.getString("title");
    }

    // Falls back to the generic details title when there is no title argument, including when
    // newInstance was given a null title.
    if (title != null) {
      return title;
    }
    else {
      return mActivity.getString(R.string.event_details_title);
    }
  }

  @Override public void configureToolbar(Toolbar toolbar) {
    super.configureToolbar(toolbar);

    // Enables the up arrow only when both the activity and its action bar exist.
    if (mActivity != null && mActivity.getSupportActionBar() != null) {
      mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void prepareFragment(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Empty string when there are no arguments; a bundle without the key yields null.
    description = args != null ? args.getString("description") : "";
  }

  @Override public void initLayout(Bundle savedInstanceState) {
    TextView descriptionView = mRoot.findViewById(R.id.description);
    // The custom movement method lets the link spans added below respond to touches.
    descriptionView.setMovementMethod(LinkHighlightMovementMethod.getInstance());
    descriptionView.setText(description);
    // Runs after setText because Linkify scans the text already in the view; ALL covers web URLs,
    // email addresses, phone numbers and map addresses.
    Linkify.addLinks(descriptionView, Linkify.ALL);
  }

  @Override public String getScreenName() {
    return "Details Event Screen";
  }

  public static FullEventDetailsFragment newInstance(@Nullable String title, String description) {
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("description", description);

    FullEventDetailsFragment fragment = new FullEventDetailsFragment();
    fragment.setArguments(args);

    return fragment;
  }
}
