/*
 * Instant-deeplink activity that supplies no fragment on a successful exchange or on a null URL,
 * passes app-link URLs through unchanged, and reports every navigator selection as unhandled by
 * returning false.
 */
package com.elvavik.library.ticketing.activity;

import com.elvavik.library.core.base.BaseInstantDeeplinkActivity;
import com.elvavik.library.core.base.FragmentDestination;
import com.elvavik.library.core.model.DeeplinkExchangeResponse;

public class TicketingInstantDeeplinkActivity extends BaseInstantDeeplinkActivity {
    @Override
    protected FragmentDestination onDeeplinkSuccessLoadFragment(String originalDeeplinkUrl, DeeplinkExchangeResponse kpiResponse) {
        return null;
    }

    @Override
    protected FragmentDestination onNullDeeplinkUrlLoadFragment() {
        return null;
    }

    @Override
    protected String preprocessApplinkUrl(String applinkUrl) {
        return applinkUrl;
    }

    @Override
    protected boolean onNavigatorItemSelected(int id) {
        return false;
    }
}
