/*
 * Lets the user choose music sources during onboarding and hands the chosen source ids to the
 * onboarding flow. prepareFragment creates the adapter, and initLayout binds it to the list and
 * wires both buttons. Each toggle logs analytics and switches which of the two buttons is shown.
 * Either button logs its own event and then calls requestSelectedSources. That method may first
 * ask TopArtistsLoader for permission before calling flow.onSelectionsChanged.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.view.MaterialButton
import com.elvavik.model.MusicSourceItem
import java.util.Objects
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.MusicSourcesAdapter
import unnamed.MusicSourcesScanner
import unnamed.TopArtistsLoader

class OnboardingSelectMusicSourcesFragment : BaseOnboardingChildFragment() {
	/**
	 * Created in prepareFragment and bound to the list in initLayout; its selectedSourceIds are
	 * read only when a button is pressed.
	 */
	private var adapter: MusicSourcesAdapter? = null

	private var continueButton: MaterialButton? = null
	private var trackManuallyButton: MaterialButton? = null

	private var recyclerView: RecyclerView? = null


	override fun prepareFragment(savedInstanceState: Bundle?) {
		adapter = MusicSourcesAdapter()
	}


	override fun getLayoutResId(): Int {
		return R.layout.fragment_onboarding_select_music_sources
	}


	override fun getScreenName(): String {
		return "Onboarding - Select Music Sources Screen"
	}


	override fun initLayout(savedInstanceState: Bundle?) {
		continueButton = findViewById<MaterialButton>(R.id.fosms_continue)
		trackManuallyButton = findViewById<MaterialButton>(R.id.fosms_track_manually)
		recyclerView = findViewById<RecyclerView>(R.id.fosms_recycler_view)

		continueButton?.setOnClickListener(::onContinueClick)
		trackManuallyButton?.setOnClickListener(::onTrackManuallyClick)

		// Recycler view
		recyclerView?.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
		recyclerView?.adapter = adapter

		// Adapter
		adapter?.setup(baseActivity, AppPreferences.peekInstance().notificationStore)
		// Each toggle reports the new checked count and the changed item: the item feeds analytics
		// and the count picks the visible button.
		adapter?.setOnSourceToggledListener { numCheckedItems: Int, changedItem: MusicSourceItem? ->
			onSourceToggled(numCheckedItems, changedItem)
		}

	}


	private fun onSourceToggled(numCheckedItems: Int, changedItem: MusicSourceItem?) {
		trackSourceSelection(changedItem)
		updateButtonVisibility(numCheckedItems)
	}


	/**
	 * Only one of the two buttons is ever shown. Example: going from 0 to 1 checked hides
	 * track-manually and shows continue. Going from 1 to 2 changes nothing, because track-manually
	 * is already GONE. Going back to 0 restores track-manually. A negative count matches neither
	 * branch.
	 */
	fun updateButtonVisibility(numCheckedItems: Int) {
		if (numCheckedItems > 0 && trackManuallyButton?.visibility != View.GONE) {
			trackManuallyButton?.visibility = View.GONE
			continueButton?.visibility = View.VISIBLE
		} else if (numCheckedItems == 0) {
			continueButton?.visibility = View.GONE
			trackManuallyButton?.visibility = View.VISIBLE
		}
	}


	private fun onContinueClick(v: View) = onContinue()


	fun onContinue() {
		analyticsHelper.trackEvent(AnalyticsEvents.OnboardingMusicSourceEvents.continueOnboarding())
		requestSelectedSources()
	}


	private fun onTrackManuallyClick(v: View) = onTrackManually()


	fun onTrackManually() {
		analyticsHelper.trackEvent(AnalyticsEvents.OnboardingMusicSourceEvents.trackManually())
		requestSelectedSources()
	}


	fun requestSelectedSources() {
		val topArtistsLoader = TopArtistsLoader(Objects.requireNonNull<BaseActivity>(baseActivity))
		// A null adapter gives an empty list, and that list is still passed on to the flow.
		val selectedMusicSources: List<Int> = adapter?.selectedSourceIds ?: emptyList()
		// Permission is asked for only when source id 28 is selected and TopArtistsLoader lacks
		// it. Otherwise the flow is told at once.
		if (selectedMusicSources.contains(28) && !topArtistsLoader.hasPermission()) {
			topArtistsLoader.requestPermission(object : TopArtistsLoader.PermissionCallback {
				override fun onSuccess() {
					// The qualified this is needed because plain this here would be the callback
					// object.
					flow.onSelectionsChanged(baseActivity, this@OnboardingSelectMusicSourcesFragment, selectedMusicSources)
				}

				// On denial the flow is not told, so the screen stays put and a button can be
				// pressed again.
				override fun onDenied() {
					// Do nothing
				}
			})
		} else {
			flow.onSelectionsChanged(baseActivity, this, selectedMusicSources)
		}
	}


	/**
	 * A null item logs nothing. Otherwise the source key is sent both as a list-click action and
	 * as a toggle event carrying the new checked state.
	 */
	fun trackSourceSelection(changedItem: MusicSourceItem?) {
		if (changedItem != null) {
			val sourceName = MusicSourcesScanner.sourceKey(changedItem.sourceId)
			analyticsHelper.trackAction("List Item Click", sourceName)
			analyticsHelper.trackEvent(AnalyticsEvents.OnboardingMusicSourceEvents.musicSourceToggle(sourceName, changedItem.isChecked))
		}
	}


	/**
	 * This screen always reports a progress of 0.
	 */
	override val progress: Int get() {
		return 0
	}


	companion object {
		private val TAG = OnboardingSelectMusicSourcesFragment::class.java.simpleName


		fun toSelectMusicSources(): NavDirections {
			return ActionDirections(R.id.action_onboarding_to_onboardingSelectMusicSourcesFragment)
		}
	}
}
