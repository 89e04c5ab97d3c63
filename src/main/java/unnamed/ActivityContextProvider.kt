package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that hands itself on to code that needs an AppCompatActivity.
 */
interface ActivityContextProvider {
    val context: AppCompatActivity
}
