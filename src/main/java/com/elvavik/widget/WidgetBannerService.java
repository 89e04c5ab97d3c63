/*
 * Supplies the banner's RemoteViews factory, ignoring the intent and returning null if building
 * the factory throws.
 */
package com.elvavik.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.WidgetBannerViewsFactory;

public class WidgetBannerService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        try {
            return new WidgetBannerViewsFactory(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
