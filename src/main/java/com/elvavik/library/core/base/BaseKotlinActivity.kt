package com.elvavik.library.core.base

import android.os.Parcelable
import androidx.core.content.IntentCompat
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseKotlinActivity : BaseActivity() {

    fun Disposable.disposeOnDestroy() {
        // Ties this disposable's lifetime to onDestroy by registering it with
        // disposablesForOnDestroy.
        disposablesForOnDestroy.add(this)
    }

    fun Disposable.disposeOnStop() {
        disposablesForOnStop.add(this)
    }

    /**
     * These are lazy so that intent is read on first access, not during construction before the
     * activity has its intent.
     */
    fun lazyIntentExtraBool(key: String, defaultValue: Boolean = false) = lazy {
        intent.getBooleanExtra(key, defaultValue)
    }

    fun lazyIntentExtraInt(key: String, defaultValue: Int = 0) = lazy {
        intent.getIntExtra(key, defaultValue)
    }

    fun lazyIntentExtraString(key: String, defaultValue: String? = null) = lazy {
        intent.getStringExtra(key) ?: defaultValue
    }

    fun <T : Parcelable> lazyIntentExtraParcelable(key: String, clazz: Class<T>) = lazy {
        IntentCompat.getParcelableExtra(intent, key, clazz)
    }
}
