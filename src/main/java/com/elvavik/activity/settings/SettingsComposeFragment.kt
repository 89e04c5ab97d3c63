/*
 * Settings screen whose content is a Compose list hosted in a view-binding layout. The view model
 * comes from a saved-state factory that always builds SettingsViewModel from the fragment's
 * context, with the fragment's arguments as default state. initLayout sets the Compose content,
 * which observes viewModel.items and re-renders EntryList on each new value.
 */
package com.elvavik.activity.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.elvavik.R
import com.elvavik.library.core.base.BaseKotlinChildBindingFragment
import unnamed.EntryList
import unnamed.SettingsBinding
import unnamed.SettingsViewModel
import unnamed.UnsupportedActionException

class SettingsComposeFragment : BaseKotlinChildBindingFragment<SettingsBinding>() {

    val viewModel: SettingsViewModel by viewModels(
        factoryProducer = {
            object : AbstractSavedStateViewModelFactory(this@SettingsComposeFragment, arguments) {
                /**
                 * Ignores key, class and handle. The unchecked cast holds because this delegate
                 * only ever asks for SettingsViewModel.
                 */
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    return SettingsViewModel(requireContext()) as T
                }
            }
        }
    )

    override val screenName get() = "Settings Screen"

    override val toolbarTitle get() = getString(R.string.settings)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding =
        SettingsBinding.inflate(inflater, container, false)

    override fun initLayout(binding: SettingsBinding, savedInstanceState: Bundle?) {
        binding.composeView.setContent {
            // collectAsState without an initial value reads the StateFlow's current list and
            // recomposes whenever it emits.
            val items = viewModel.items.collectAsState().value
            // Any action EntryList reports throws UnsupportedActionException rather than being
            // handled.
            EntryList(items) { throw UnsupportedActionException() }
        }
    }
}
