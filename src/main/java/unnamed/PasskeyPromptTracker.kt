package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers which users were already asked to create a passkey, so that each is asked once.
 */
class PasskeyPromptTracker private constructor(private val prefs: SharedPreferences) {

    fun isPrompted(userId: Int): Boolean = prefs.getBoolean(key(userId), false)

    fun markPrompted(userId: Int) {
        prefs.edit().putBoolean(key(userId), true).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun key(userId: Int) = "prompted_$userId"

    companion object Instance {
        @JvmStatic
        fun getInstance(): PasskeyPromptTracker = PasskeyPromptTracker(
            com.elvavik.AppComponent.getInstance().context()
                .getSharedPreferences("passkey_prompts", Context.MODE_PRIVATE)
        )
    }
}
