/*
 * Sets up a Compose fragment for one artist's past events and builds its view model from the
 * fragment's arguments through the artist events component. The artist id argument is the only
 * input the view model factory receives.
 */
package com.elvavik.library.artist_events_ui.artist.past

import android.os.Parcelable

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.elvavik.library.artist_events_ui.artist.di.ArtistEventsComponent
import com.elvavik.library.core.compose.BaseComposeFragment

class ArtistPastEventsComposeFragment : BaseComposeFragment() {

    companion object {
        /**
         * The name is taken from ArtistPastEventsFragment, not from this class.
         */
        private val simpleClassName = ArtistPastEventsFragment::class.java.simpleName
    }

    override val screenName: String
        get() = TODO("Not yet implemented")

    override fun onComposeView(composeView: ComposeView) {
    }

    /**
     * Read from the fragment arguments under the key "artist_id" through a property delegate.
     */
    private val artistId by lazyArgumentInt("artist_id")
    private val artistArgument by lazyArgumentParcelable<Parcelable>("artist")

    /**
     * The saved-state factory is given this fragment and its arguments. Its create ignores the
     * key, model class and handle. It asks the component found from this fragment for its
     * past-events factory and builds the view model with artistId, so the id argument is first
     * read when the view model is first requested. The result is cast to T without a check.
     */
    private val viewModel by viewModels<ArtistPastEventsViewModel> {
        object: AbstractSavedStateViewModelFactory(this, arguments) {
            protected override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = ArtistEventsComponent.from(this@ArtistPastEventsComposeFragment).pastEventsViewModelFactory.create(artistId) as T
        }
    }
}
