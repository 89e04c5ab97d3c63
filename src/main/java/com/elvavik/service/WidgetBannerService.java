/*
 * Hands the widget host a BannerWidgetFactory to build the banner widget's rows; if construction
 * throws, the error is printed and null is returned.
 */
package com.elvavik.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.elvavik.a.BannerWidgetFactory;

public class WidgetBannerService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        try {
            return new BannerWidgetFactory(this);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
