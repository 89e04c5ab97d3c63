/*
 * Base for routes that select a tab by id, with optional arguments for it.
 */
package com.elvavik

import android.os.Bundle
import android.os.Parcelable

abstract class MainScreenRoute : Parcelable {

    abstract fun getTabId(): Int
    abstract fun getArguments(): Bundle?

}
