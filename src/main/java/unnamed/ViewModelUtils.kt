package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Provider of a fragment's view models, through the fragment's default factory.
 */
object ViewModelUtils {
    @JvmStatic
    fun providerOf(fragment: Fragment): ViewModelProvider = ViewModelProvider(fragment)
}
