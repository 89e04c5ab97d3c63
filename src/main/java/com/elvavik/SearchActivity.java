/*
 * Hosts the search screen with no toolbar. It passes the launching intent's extras, plus an
 * in_activity flag, to a SearchFragment. It also wires the media controls strip from the shared
 * layout into a MediaControlsController. It keeps two plain int values that are read and written
 * through the artist and event click helper callback interfaces.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.base.BaseActivity;
import com.elvavik.fragment.SearchFragment;
import com.elvavik.media.MediaControlsBuilder;
import com.elvavik.media.MediaControlsController;
import com.elvavik.util.ArtistClickHelper;
import com.elvavik.util.EventClickHelper;

public class SearchActivity extends BaseActivity
        implements ArtistClickHelper.OnFragmentCallbackListener, EventClickHelper.OnViewCallbackListener {

    private MediaControlsController mediaControls;
    private int fragmentIdValue;
    private int mediaControlsValue;

    public static Intent createIntent(BaseActivity activity) {
        return new Intent(activity, SearchActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Gathers the mini-player root, text, play/pause, loading and image views by id from
        // activity_single_fragment.
        MediaControlsBuilder builder = new MediaControlsBuilder.Builder()
                .setRootView(findViewById(R.id.media_controls))
                .setTitleView((TextView) findViewById(R.id.vmc_title))
                .setSubtitleView((TextView) findViewById(R.id.vmc_subtitle))
                .setPlayPauseView(findViewById(R.id.vmc_play_pause))
                .setLoadingView(findViewById(R.id.vmc_loading))
                .setImageView((ImageView) findViewById(R.id.vmc_image))
                .build();
        // The activity itself is passed as both of the controller's first two arguments.
        mediaControls = new MediaControlsController(this, this, builder);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        SearchFragment fragment = new SearchFragment();
        Bundle args;
        // A new Bundle is used when the intent carries no extras, so the flag can always be added;
        // otherwise the flag goes into the intent's extras bundle.
        if (getIntent().getExtras() == null) {
            args = new Bundle();
        } else {
            args = getIntent().getExtras();
        }
        args.putBoolean("in_activity", true);
        fragment.setArguments(args);
        f().a().a(R.id.root, fragment, "search").b();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int[] getToolbarIds() {
        // Returns a one-element array holding the no_toolbar integer resource in place of toolbar
        // ids.
        return new int[]{getResources().getInteger(R.integer.no_toolbar)
        };
    }

    /**
     * Both stored values start at 0 and change only through their setters, which belong to the
     * helper callback interfaces.
     */
    @Override
    public int getFragmentIdValue() {
        return fragmentIdValue;
    }

    @Override
    public void setFragmentIdValue(int value) {
        fragmentIdValue = value;
    }

    public FrameLayout getNullFrame() {
        return null;
    }

    @Override
    public int getMediaControlsValue() {
        return mediaControlsValue;
    }

    @Override
    public void setMediaControlsValue(int value) {
        mediaControlsValue = value;
    }
}
