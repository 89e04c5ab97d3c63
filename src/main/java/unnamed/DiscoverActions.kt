package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.core.base.BaseActivity

/**
 * The Discover screen's own actions (its list adapter, and the location, radius and settings
 * screens that its menu opens); the app implements it in AppDiscoverActions.
 */
interface DiscoverActions {
    fun injectAds(baseActivity: BaseActivity, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): RecyclerView.Adapter<RecyclerView.ViewHolder>

    fun openChangeLocation(baseActivity: BaseActivity)

    fun openChangeRadius(baseActivity: BaseActivity)

    fun openSettingActivity(baseActivity: BaseActivity)
}
