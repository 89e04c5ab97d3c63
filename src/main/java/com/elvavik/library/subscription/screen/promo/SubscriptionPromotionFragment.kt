/*
 * Shows a subscription upsell screen and hands off to the offers screen when the user joins. The
 * view model is built lazily from three fragment arguments, read back under the same keys that
 * createDestination writes, so the arguments must be set before the view model is first used.
 * initLayout fills each text view from the view model, falling back to string resources. The join
 * click logs analytics, pops this screen, then navigates to offers with the same plan, event and
 * ticket plus a generated bit bundle.
 */
package com.elvavik.library.subscription.screen.promo

import unnamed.AnalyticsEvents
import android.os.Bundle
import android.text.SpannableString
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.subscription.screen.offers.SubscriptionOffersFragment
import com.elvavik.library.core.util.Lazies
import com.elvavik.library.subscription.R
import com.elvavik.library.subscription.databinding.FragmentSubscriptionPromotionBinding
import com.elvavik.library.subscription.screen.applyInsetsToPadding
import com.elvavik.library.core.util.Logger
import com.elvavik.library.subscription.screen.ActionNavDirections as BundleDirections
import com.elvavik.library.subscription.screen.FlowPresenter
import com.elvavik.library.subscription.screen.FlowPresenterOwner
import com.elvavik.library.subscription.screen.FragmentFlowPresenter
import unnamed.DimensionUtils

class SubscriptionPromotionFragment :
    Hilt_SubscriptionPromotionFragment<FragmentSubscriptionPromotionBinding>(),
    FlowPresenterOwner {

  /**
   * Read inside the view model factory; as a lateinit it must be assigned before the view model is
   * first touched, or that access throws.
   */
  lateinit var subscriptionPromotionViewModelFactory: SubscriptionPromotionViewModel.Factory

  /**
   * Scoped to this fragment's own view model store, so the view model lives as long as the
   * fragment's store does.
   */
  private val viewModel: SubscriptionPromotionViewModel by createViewModelLazy(
      SubscriptionPromotionViewModel::class,
      { viewModelStore },
      factoryProducer = {
        object : AbstractSavedStateViewModelFactory(this@SubscriptionPromotionFragment, arguments) {
          /**
           * Ignores key, modelClass and handle, always building a SubscriptionPromotionViewModel
           * from the plan, source event and ticket arguments, then casting it unchecked to T.
           */
          override fun <T : ViewModel> create(
              key: String,
              modelClass: Class<T>,
              handle: SavedStateHandle
          ): T =
              subscriptionPromotionViewModelFactory.create(
                  safeRequireArguments().getString("subscription_plan"),
                  safeRequireArguments().getParcelable<EventStub>("source_event"),
                  safeRequireArguments().getParcelable("ppv_ticket")
              ) as T
        }
      }
  )
  override fun getToolbarTitle(): String? = null

  override fun isBackButtonVisible(): Boolean = false

  override fun getMenuResId(): Int = R.menu.sub_r_menu_subscription_flow

  override fun onMenuOptionItemSelected(item: MenuItem) {
    // Only the close item is handled; any other menu item does nothing.
    when (item.itemId) {
      R.id.menu_close -> activity?.onBackPressed()
    }
  }

  override fun getScreenName(): String = "Purchase Subscription Screen"

  override fun getStatusBarColor(): Int = R.color.transparent

  /**
   * Reads the plan, event and ticket back from the view model, so offers receives what this screen
   * was opened with; the pop comes before the navigate call.
   */
  private fun onJoinClicked(view: View) {
    analyticsHelper.trackEvent(
        AnalyticsEvents.SubscriptionJoinClick.create(viewModel.subscriptionPlan()))
    presenter.popBackStack()
    presenter.navigate(
        SubscriptionOffersFragment.createAction(
            viewModel.subscriptionPlan(),
            viewModel.sourceEvent(),
            viewModel.ppvTicket(),
            generateBitBundle()))
  }

  override fun inflateBinding(
      inflater: LayoutInflater,
      container: ViewGroup?
  ): FragmentSubscriptionPromotionBinding {
    return FragmentSubscriptionPromotionBinding.inflate(inflater)
  }

  override fun initLayout(binding: FragmentSubscriptionPromotionBinding, savedInstanceState: Bundle?) {
    // The toolbar takes the top inset and the footer the bottom inset, so content clears the
    // system bars around the transparent status bar.
    binding.toolbar.applyInsetsToPadding(top = true)
    binding.footer.applyInsetsToPadding(bottom = true)

    Logger.log(TAG, "subscription plan:", viewModel.subscriptionPlan())

    binding.loadingSpinner.visibility = View.GONE
    binding.centerLogo.visibility = View.VISIBLE

    binding.joinButton.text = viewModel.buttonText() ?: resources.getString(R.string.join)

    binding.joinButton.setOnClickListener { onJoinClicked(it) }

    binding.title.text = viewModel.title() ?: getString(R.string.subscription_upsell_title)
    // Priority: a message built with the source event's artist name, else the view model subtitle,
    // else the default string.
    binding.subtitle.text =
        viewModel.sourceEvent()?.artistName?.let {
          getString(
              R.string.watch_artist_live_and_get_an_all_access_pass_to_over_25_streaming_live_concerts_a_month,
              it)
        }
            ?: viewModel.subtitle()
                    ?: getString(
                        R.string.join_elvavik_plus_for_an_all_access_pass_to_over_25_streaming_live_concerts_a_month)

    // Lines from the view model win; otherwise the resource array is used, and both paths get
    // bullets.
    binding.description.text =
        viewModel.descriptionLines()?.let { buildBulletDescription(it) }
            ?: buildBulletDescription(
                resources.getStringArray(R.array.subscription_upsell_description))
    binding.footer.text = viewModel.footer() ?: getString(R.string.subscription_upsell_footer)
    binding.joinButton.text = viewModel.buttonText() ?: getString(R.string.join)
  }

  /**
   * Joins the lines with newlines and gives each line its own bullet span, each span starting
   * where the previous one ended. For ["ab","cde"] the text is "ab\ncde": the first span covers
   * 0..3 with the newline, the last covers 3..6. An empty array yields empty text with no spans.
   */
  private fun buildBulletDescription(strs: Array<String>): CharSequence {
    var concat: String
    var pos = 0
    var start = 0
    var end = 0
    // An 8dp gap between bullet and text, converted to pixels.
    val itemMargin = DimensionUtils.dpToPx(8, resources)
    val spannable = SpannableString(strs.joinToString(separator = "\n"))
    for (str in strs) {
      concat = str
      val lastIndex = strs.lastIndex
      // Each bullet covers its line and the following newline; the last line has none.
      end = concat.length + start + if (pos == lastIndex) 0 else 1
      val customBulletSpan =
          BulletSpan(
              itemMargin,
              ContextCompat.getColor(requireContext(), R.color.bit_plus_tangerine)
          )
      spannable.setSpan(customBulletSpan, start, end, 0)
      start = end
      pos++
    }
    return spannable
  }

  /**
   * Created on first use and bound to this fragment; onJoinClicked calls it.
   */
  override val presenter: FlowPresenter by Lazies.lazy { FragmentFlowPresenter(this) }

  companion object {
    private val TAG = SubscriptionPromotionFragment::class.java.simpleName

    /** The screen with the arguments that createDestination gives. */
    fun newInstance(subscriptionPlan: String?, stub: EventStub?, ticket: Ticket?, bb: BitBundle?) =
        SubscriptionPromotionFragment().apply { arguments = createDestination(subscriptionPlan, stub, ticket, bb).arguments }

    /**
     * Packs the arguments into one bundle under the keys the view model factory reads, using
     * action id 0. Null values are still stored under their keys, and the bit bundle, when
     * present, writes its own entries into the same bundle.
     */
    fun createDestination(
        subscriptionPlan: String?,
        stub: EventStub?,
        ticket: Ticket?,
        bb: BitBundle?
    ): NavDirections {
      return BundleDirections(
          0, Bundle().apply {
            putString("subscription_plan", subscriptionPlan)
            putParcelable("source_event", stub)
            putParcelable("ppv_ticket", ticket)
            bb?.writeToBundle(this)
          }
      )
    }
  }
}
