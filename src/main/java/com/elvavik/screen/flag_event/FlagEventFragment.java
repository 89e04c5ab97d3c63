/*
 * First step of reporting an event problem: it offers five problem choices for the event passed in
 * the arguments. Each click maps to a type code from 10 to 14. That code and the event are passed
 * to FlagEventDetailsActivity, and then this activity finishes, so the chooser is not left behind
 * the details screen. The toolbar title falls back from the event title, to "artist, venue", to
 * the artist name alone.
 */
package com.elvavik.screen.flag_event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.EventStub;
import com.safedk.android.utils.Logger;

import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.ToastUtils;

public class FlagEventFragment extends BaseChildFragment implements View.OnClickListener
{

    public static FlagEventFragment create(EventStub eventStub)
    {
        FlagEventFragment fragment = new FlagEventFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", eventStub);
        fragment.setArguments(bundle);
        return fragment;
    }

    private EventStub mEventStub;

    @Override
    public String getScreenName()
    {
        return "Report Event Error Screen";
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_flag_event;
    }

    @Override
    public int getHomeAsUpIndicator()
    {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public String getToolbarTitle()
    {
        // Each fallback runs only while title is still null. With no event, the method returns
        // null.
        String title = null;
        if(mEventStub != null)
        {
            title = mEventStub.getTitle();
        }
        if(title == null && mEventStub != null && mEventStub.getVenueStub() != null)
        {
            title = getString(R.string.event_title_format, mEventStub.getArtistName(), mEventStub.getVenueStub().getName());
        }
        if (title == null && mEventStub != null)
        {
            title = mEventStub.getArtistName();
        }
        return title;
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState)
    {
        mEventStub = safeRequireArguments().getParcelable("event");
        // Without an event, an error toast is shown and the screen navigates back.
        if (mEventStub == null) {
            ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
            goBack();
        }
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        View wrongVenue = mRoot.findViewById(R.id.ffe_wrong_venue);
        View incorrectDateTime = mRoot.findViewById(R.id.ffe_incorrect_datetime);
        View lineupIssue = mRoot.findViewById(R.id.ffe_lineup);
        View eventDoesntExist = mRoot.findViewById(R.id.ffe_event_doesnt_exist);
        View other = mRoot.findViewById(R.id.ffe_other);

        wrongVenue.setOnClickListener(this);
        incorrectDateTime.setOnClickListener(this);
        lineupIssue.setOnClickListener(this);
        eventDoesntExist.setOnClickListener(this);
        other.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // These codes must match the cases in FlagEventDetailsFragment. Code 14 has no case there
        // and is handled by its default "other" branch.
        switch (view.getId())
        {
            case R.id.ffe_wrong_venue:
                launchNextStep(10);
                break;
            case R.id.ffe_incorrect_datetime:
                launchNextStep(11);
                break;
            case R.id.ffe_lineup:
                launchNextStep(12);
                break;
            case R.id.ffe_event_doesnt_exist:
                launchNextStep(13);
                break;
            case R.id.ffe_other:
                launchNextStep(14);
                break;
        }
    }

    private void launchNextStep(int type)
    {
        startActivitySafely(this, FlagEventDetailsActivity.createIntent(mActivity, mEventStub, type));
        // Finishing right after starting the details activity removes this step from the back
        // stack.
        mActivity.finish();
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options)
    {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options)
    {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
    }

    // Logs the call and starts the activity only when an intent is given
    public static void startActivitySafely(Fragment fragment, Intent intent)
    {
        // Writes a fixed marker line to the log before the null check, so every call is logged,
        // even when no activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
