package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment argument read lazily once that the screen may then overwrite (e.g. clear after use).
 */
class MutableArgumentProperty<T>(private val initial: Lazy<T>) : ReadWriteProperty<Any?, T> {
    private var assigned = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        if (assigned) value as T else initial.value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        assigned = true
    }
}
