package unnamed

import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.login.deeplink.DeeplinkWithRules

/**
 * The deep link that a launch carries on to the screen it opens, with the intent flags it came
 * with; DeeplinkRulesFactory reads it back.
 */
object LaunchExtras {
    const val KEY_DEEPLINK = "launch_deeplink"

    fun create(data: Uri?, flags: Int): Bundle {
        val bundle = Bundle()
        DeeplinkWithRules.create(data, flags)?.let { bundle.putParcelable(KEY_DEEPLINK, it) }
        return bundle
    }
}
