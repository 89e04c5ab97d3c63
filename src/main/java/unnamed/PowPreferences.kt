package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Proof-of-work settings of the chat's relay messages: whether it is on and its difficulty.
 */
object PowPreferences {
    private const val FILE = "pow_preferences"
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun isEnabled(): Boolean = preferences?.getBoolean("enabled", false) ?: false

    @JvmStatic
    fun getDifficulty(): Int = preferences?.getInt("difficulty", 0) ?: 0
}
