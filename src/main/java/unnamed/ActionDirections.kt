package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Directions that run a navigation graph's action, with the arguments that the next screen reads.
 */
data class ActionDirections(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections
