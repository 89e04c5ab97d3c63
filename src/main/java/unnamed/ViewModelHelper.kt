package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Gives a page fragment the view model of the screen that holds it, so that the screen and its
 * pages share one.
 */
object ViewModelHelper {
    @JvmStatic
    fun <T : ViewModel> get(fragment: Fragment, modelClass: Class<T>): T =
        ViewModelProvider(fragment.requireParentFragment()).get(modelClass)
}
