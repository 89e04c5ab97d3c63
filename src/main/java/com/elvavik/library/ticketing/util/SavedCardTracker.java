package com.elvavik.library.ticketing.util;

import android.content.Context;

import unnamed.Analytics;
import unnamed.AnalyticsEvents;

/**
 * Records in the app's analytics that the user saved a card, with the card's brand.
 */
public final class SavedCardTracker {

    private SavedCardTracker() {
    }

    public static void onCardSaved(Context context, String cardType) {
        Analytics.getInstance().getAnalyticsHelper().track(new AnalyticsEvents.Event("card_saved",
                AnalyticsEvents.stringParams(AnalyticsEvents.ParamKeys.type, cardType)));
    }
}
