/*
 * Adds helpers that register RxJava disposables with the onDestroy and onStop collections, plus
 * property delegates that read intent extras.
 */
package com.elvavik.library.core.base

import android.os.Parcelable
import androidx.core.content.IntentCompat
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseKotlinActivity : BaseActivity() {

    /**
     * Adds the receiver to disposablesForOnDestroy, a collection owned by the base activity.
     */
    fun Disposable.disposeOnDestroy() {
        disposablesForOnDestroy.add(this)
    }

    fun Disposable.disposeOnStop() {
        disposablesForOnStop.add(this)
    }

    /**
     * Each delegate reads the intent on first access and caches the value, so a later setIntent is
     * not seen.
     */
    fun lazyIntentExtraBool(key: String, defaultValue: Boolean = false) = lazy {
        intent.getBooleanExtra(key, defaultValue)
    }

    fun lazyIntentExtraInt(key: String, defaultValue: Int = 0) = lazy {
        intent.getIntExtra(key, defaultValue)
    }

    fun lazyIntentExtraString(key: String, defaultValue: String? = null) = lazy {
        // A missing extra and a stored null both give defaultValue.
        intent.getStringExtra(key) ?: defaultValue
    }

    fun <T : Parcelable> lazyIntentExtraParcelable(key: String, clazz: Class<T>) = lazy {
        IntentCompat.getParcelableExtra(intent, key, clazz)
    }

    inline fun <reified T : Parcelable> lazyIntentExtraParcelable(key: String) = lazyIntentExtraParcelable(key, T::class.java)

    /**
     * For extras that the screen's caller always puts; a missing one throws on first access.
     */
    inline fun <reified T : Parcelable> lazyIntentExtraParcelableNonNull(key: String) = lazy {
        IntentCompat.getParcelableExtra(intent, key, T::class.java)!!
    }

    /**
     * Throws on first access if the list extra is absent.
     */
    inline fun <reified T : Parcelable> lazyIntentExtraParcelableListNonNull(key: String) = lazy {
        IntentCompat.getParcelableArrayListExtra(intent, key, T::class.java)!!
    }
}
