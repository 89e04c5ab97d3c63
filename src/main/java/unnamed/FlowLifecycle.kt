/*
 * Collects a flow only while the owner is at least STARTED. Collection is cancelled when the owner
 * stops, restarts from the beginning when it starts again, and ends when the owner is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectWhenStarted(
    owner: LifecycleOwner,
    lambda: suspend (value: T) -> Unit
) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@collectWhenStarted.collect {
                lambda(it)
            }
        }
    }
}
