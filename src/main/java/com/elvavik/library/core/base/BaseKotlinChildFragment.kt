/*
 * Gives child fragments Kotlin helpers of two kinds: extensions that add RxJava disposables to the
 * inherited disposablesForOnDestroy and disposablesForOnDestroyView collections, and lazy
 * delegates that read values from the argument bundle. Each lazyArgument call returns a Lazy whose
 * initializer runs only on first access. The bundle is therefore read when the property is first
 * used, not when it is declared. The Boolean, Int and String variants can also remove the key
 * after reading it.
 */
package com.elvavik.library.core.base

import android.os.Parcelable

import io.reactivex.rxjava3.disposables.Disposable

/**
 * This class adds some basic functionality needed for a regular fragment
 */
abstract class BaseKotlinChildFragment : BaseChildFragment() {
    abstract override fun getLayoutResId(): Int

    /**
     * Adds this disposable to the disposables that will be disposed onDestroy
     * of the fragment
     */
    fun Disposable.disposeOnDestroy() {
        disposablesForOnDestroy.add(this)
    }

    /**
     * Adds this disposable to the disposables that will be disposed onDestroyView
     * of the fragment
     */
    fun Disposable.disposeOnDestroyView() {
        disposablesForOnDestroyView.add(this)
    }

    /**
     * Renamed for the JVM because the extension disposeOnDestroy with a Disposable receiver and
     * this member both compile to disposeOnDestroy(Disposable), which would clash.
     */
    @JvmName("addOnDestroy")
    fun disposeOnDestroy(disposable: Disposable) = disposable.disposeOnDestroy()

    @JvmName("addOnDestroyView")
    fun disposeOnDestroyView(disposable: Disposable) = disposable.disposeOnDestroyView()

    /**
     * The value is read before the key is removed. With key true and remove=true, the first call
     * returns true, and any later read of that key gets defaultValue.
     */
    private fun consumeBooleanArgument(key: String, defaultValue: Boolean, remove: Boolean): Boolean {
        val value = safeRequireArguments().getBoolean(key, defaultValue)
        if (remove) {
            safeRequireArguments().remove(key)
        }
        return value
    }

    private fun consumeIntArgument(key: String, defaultValue: Int, remove: Boolean): Int {
        val value = safeRequireArguments().getInt(key, defaultValue)
        if (remove) {
            safeRequireArguments().remove(key)
        }
        return value
    }

    private fun consumeStringArgument(key: String, defaultValue: String?, remove: Boolean): String? {
        val value = safeRequireArguments().getString(key, defaultValue)
        if (remove) {
            safeRequireArguments().remove(key)
        }
        return value
    }

    private fun <T : Parcelable> getParcelableArgument(key: String): T? {
        return safeRequireArguments().getParcelable<T>(key)
    }

    private fun <T : Parcelable> requireParcelableArgument(key: String): T {
        // The !! throws NullPointerException when the key is absent or holds null, so this is for
        // arguments the caller always supplies.
        return safeRequireArguments().getParcelable<T>(key)!!
    }

    private fun getIntegerArrayListArgumentNonNull(key: String): ArrayList<Int> {
        return safeRequireArguments().getIntegerArrayList(key)!!
    }

    private fun getStringArrayListArgumentNonNull(key: String): ArrayList<String> {
        return safeRequireArguments().getStringArrayList(key)!!
    }

    /**
     * Assigning this with "by" defers the bundle read until first access, and every access after
     * that returns the cached value even though the key may have been removed.
     */
    fun lazyArgumentBool(key: String, defaultValue: Boolean = false, remove: Boolean = false) = lazy {
        consumeBooleanArgument(key, defaultValue, remove)
    }

    fun lazyArgumentInt(key: String, defaultValue: Int = 0, remove: Boolean = false) = lazy {
        consumeIntArgument(key, defaultValue, remove)
    }

    fun lazyArgumentIntListNonNull(key: String) = lazy {
        getIntegerArrayListArgumentNonNull(key)
    }

    fun <T : Parcelable> lazyArgumentParcelable(key: String) = lazy {
        getParcelableArgument<T>(key)
    }

    fun <T : Parcelable> lazyArgumentParcelableNonNull(key: String) = lazy {
        requireParcelableArgument<T>(key)
    }

    fun lazyArgumentString(key: String, defaultValue: String? = null, remove: Boolean = false) = lazy {
        consumeStringArgument(key, defaultValue, remove)
    }

    fun lazyArgumentStringListNonNull(key: String) = lazy {
        getStringArrayListArgumentNonNull(key)
    }
}
