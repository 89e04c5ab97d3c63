/*
 * Implements DiscoverActions with direct screen launches. The location, radius and settings
 * methods each start an activity from that activity's own intent factory, using the passed
 * activity both to build the intent and to start it.
 */
package com.elvavik.screen.discover

import androidx.recyclerview.widget.RecyclerView
import com.elvavik.activity.settings.ChangeLocationActivity
import com.elvavik.activity.settings.LocationRadiusActivity
import com.elvavik.activity.settings.SettingsActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle
import unnamed.DiscoverActions
import unnamed.FeedSource

class AppDiscoverActions : DiscoverActions {
    override fun injectAds(baseActivity: BaseActivity, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // No ads are injected; the adapter is returned unchanged
        return adapter
    }

    override fun openChangeLocation(baseActivity: BaseActivity) {
        baseActivity.startActivity(ChangeLocationActivity.createIntent(baseActivity))
    }

    override fun openChangeRadius(baseActivity: BaseActivity) {
        baseActivity.startActivity(LocationRadiusActivity.createIntent(baseActivity))
    }

    fun openSearch(baseActivity: BaseActivity, navigator: FeedSource, sources: BitBundle) {
        // Nothing is opened here
    }

    override fun openSettingActivity(baseActivity: BaseActivity) {
        // Settings builds its intent through an intentFactory object, where the other two screens
        // use a static createIntent.
        baseActivity.startActivity(SettingsActivity.intentFactory.createIntent(baseActivity))
    }
}
