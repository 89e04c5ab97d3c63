/*
 * Shows a popup with pages of event cards for one cloud item, plus a close button. The create
 * method packs the item into the arguments, onCreate reads it back and fetches the analytics
 * helper, and onCreateView inflates the layout and builds the pager. Each page is a
 * CloudCardPagerFragment given the item, its event index and the current popup listener. The pages
 * are remembered so that activity results can be forwarded to them.
 */
package com.elvavik.screen.concerts.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.EventStub;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.AnalyticsHelper;
import unnamed.ErrorLogger;
import unnamed.Log2;
import unnamed.PageIndicator;

public class CloudPopupFragment extends Fragment implements View.OnClickListener {

    private String TAG = CloudPopupFragment.class.getSimpleName();
    private CloudItem mCloudItem;

    private CloudPopupViewListener mListener;
    private int mCloudPopupHeight;
    private ViewPager mViewPager;
    private LinearLayout mViewPagerIndicator;
    private PagerAdapter mPagerAdapter;


    /**
     * The item goes into the arguments bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static CloudPopupFragment create(CloudItem cloudItem) {
        CloudPopupFragment fragment = new CloudPopupFragment();
        Bundle args = new Bundle();
        args.putParcelable("cloud_item", cloudItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The child fragment manager ties the page fragments to this fragment's lifecycle. The
     * indicator is shown only when there is more than one event and receives the capped page
     * count; for example, five events pass 3.
     */
    private void createView() {
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();

        mViewPagerIndicator.removeAllViewsInLayout();

        int numberOfEventCards = mCloudItem.getEventStubs().size();
        if (numberOfEventCards > 1) {
            mViewPagerIndicator.setVisibility(View.VISIBLE);
            PageIndicator indicator = new PageIndicator(getContext(), mViewPager);
            indicator.addDots(mViewPagerIndicator, mPagerAdapter.getCount());
        } else {
            mViewPagerIndicator.setVisibility(View.GONE);
        }

        Log2.logTrace(TAG, "Cloud Artist");
    }

    private AnalyticsHelper mAnalyticsHelper;

    private void provideDependencies() {
        mAnalyticsHelper = Analytics.getInstance().getAnalyticsHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (CloudCardPagerFragment fragment : mPagerAdapter.getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the analytics event is skipped as well.
        if (mListener == null) return;

        switch (view.getId()) {
            case R.id.ccp_close:
                mAnalyticsHelper.trackEvent("Button Click", "close");
                mListener.onCloseClick();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provideDependencies();
        Bundle arguments = getArguments();
        mCloudItem = arguments.getParcelable("cloud_item");
        // A missing item is only logged here.
        if (mCloudItem == null) {
            ErrorLogger.logError("missing cloud item, how did this happen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_cloud_popup, container, false);
        view.findViewById(R.id.ccp_close).setOnClickListener(this);
        mViewPager = view.findViewById(R.id.fcp_pager);
        mViewPagerIndicator = view.findViewById(R.id.fcp_indicator);
        createView();
        return view;
    }

    /**
     * Set this before the pages are built, because each page receives whatever listener is set
     * when it is created.
     */
    public void setCloudPopupListener(CloudPopupViewListener listener) {
        mListener = listener;
    }

    public interface CloudPopupViewListener {
        void onInviteClicked(EventStub eventStub);

        void onCloseClick();

        void onEventClicked(EventStub eventStub);
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        private ArrayList<CloudCardPagerFragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this when it needs a page; each call builds a new fragment and appends
         * it to mFragments.
         */
        @Override
        public Fragment getItem(int pos) {
            CloudCardPagerFragment fragment = new CloudCardPagerFragment();
            Bundle args = new Bundle();
            args.putParcelable("cloud_item", mCloudItem);
            args.putInt("event_index", pos);
            fragment.setArguments(args);
            fragment.setOnCloudPopupClickListener(mListener);
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Caps the pages at three, so five events yield three pages.
            return Math.min(mCloudItem.getEventStubs().size(), 3);
        }

        public ArrayList<CloudCardPagerFragment> getFragments() {
            return mFragments;
        }

    }
}
