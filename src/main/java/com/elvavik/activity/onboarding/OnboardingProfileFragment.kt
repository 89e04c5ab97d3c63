/*
 * Shows an animated profile chart and reports to the flow whether the current credentials are
 * anonymous. initLayout calls flow.onUpdate at once, then links two streams that are disposed with
 * the view. Colors from the chart view feed the view model's onChartBitmap, and slices from the
 * view model are drawn into the chart.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.activity.onboarding.profile.ProfileChartView
import com.elvavik.library.core.preference.Credentials
import unnamed.ActionDirections
import unnamed.ImageLoader2
import unnamed.OnboardingProfileViewModel
import unnamed.ViewModelUtils

internal class OnboardingProfileFragment : BaseOnboardingChildFragment() {

    override fun getScreenName(): String = "Onboarding - Profile Screen"

    override fun getLayoutResId() = R.layout.fragment_onboarding_profile

    override val progress: Int get() = 3

    override fun prepareFragment(savedInstanceState: Bundle?) = Unit

    override fun initLayout(savedInstanceState: Bundle?) {
        val viewModel = ViewModelUtils.providerOf(this)[OnboardingProfileViewModel::class.java]
        val isAnonymous = Credentials.getCurrent().isAnonymous
        flow.onUpdate(baseActivity, this, isAnonymous)

        val chartView = requireViewById<ProfileChartView>(R.id.fop_animation)
        disposeOnDestroyView(chartView.colorPalette.subscribe {
            viewModel.onChartBitmap(it)
        })
        disposeOnDestroyView(viewModel.observeSlices().subscribe { chartPoints ->
            if (chartPoints.size <= 1) {
                flow.onUpdate(baseActivity, this, isAnonymous)
            } else {
                chartView.setSlices(chartPoints, ImageLoader2.from(requireContext()))
            }
        })
    }

    companion object {

        fun createNavDirections(): NavDirections =
            ActionDirections(R.id.action_onboarding_to_onboardingProfileFragment)
    }
}
