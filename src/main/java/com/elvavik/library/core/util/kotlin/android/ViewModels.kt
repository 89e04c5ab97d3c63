package com.elvavik.library.core.util.kotlin.android

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * The activity's view model, built once by create (which may read injected fields and the intent)
 * and kept across configuration changes.
 */
inline fun <reified VM : ViewModel> ComponentActivity.injectViewModel(noinline create: () -> VM): Lazy<VM> =
    viewModels { viewModelFactory { initializer { create() } } }
