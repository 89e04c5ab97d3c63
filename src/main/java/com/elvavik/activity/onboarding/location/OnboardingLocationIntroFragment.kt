/*
 * Runs the onboarding location step, offering either the device's current location or manual
 * entry. The primary button logs an event and calls requestLocation, which chains a permission
 * request into a location update sent through BitApiClient, keeps a progress dialog up for the
 * whole chain and advances the flow on success. The secondary button logs an event and hands over
 * to flow.onSaveState instead. The running request is held in disposable and disposed in onDestroy
 * so its callbacks stop once the fragment is destroyed.
 */
package com.elvavik.activity.onboarding.location

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserProfile
import com.elvavik.library.core.util.permission.PermissionResult
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.BitApiClient
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.Log2
import unnamed.PermissionUtils
import unnamed.ToastUtils
import unnamed.applySchedulers
import unnamed.observeOnMain
import io.reactivex.rxjava3.kotlin.subscribeBy

class OnboardingLocationIntroFragment : BaseOnboardingChildFragment() {

    companion object LocationIntroDirections {

        private val TAG = OnboardingLocationIntroFragment::class.java.simpleName;

        fun createDirections(): NavDirections {
            return ActionDirections(R.id.action_onboarding_to_onboardingLocationIntroFragment);
        }

        private fun onLocationError(fragment: OnboardingLocationIntroFragment, e: Throwable) {
            Log2.reportErrorIf(false, TAG, e);
            // The error can arrive after the screen is gone, so the toast is shown only while the
            // fragment is visible; requireContext throws once the fragment is detached.
            if (fragment.isVisible) {
                val context = fragment.requireContext();
                ToastUtils.show(context, R.string.unfortunately_location_could_not_be_updated);
            }
        }

        private fun onPrimaryClick(fragment: OnboardingLocationIntroFragment, view: View) {
            fragment.run {
                analyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.useCurrentLocation());
                requestLocation();
            }
        }

        private fun onSecondaryClick(fragment: OnboardingLocationIntroFragment, view: View) {
            fragment.run {
                analyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.enterLocationManually());
                // Skips the permission and network path entirely and lets the flow handle manual
                // entry with this fragment.
                flow.onSaveState(baseActivity, this)
            }
        }

        /**
         * Only records whether permission was granted; the request stream itself carries on to the
         * update step.
         */
        private fun onPermissionResult(fragment: OnboardingLocationIntroFragment, result: PermissionResult) {
            fragment.run {
                analyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.locationPermissionToggle(result.isGranted));
            }
        }

        private fun onProfileLoaded(fragment: OnboardingLocationIntroFragment, profile: UserProfile) {
            fragment.run {
                // The flow is started with the fragment; the returned profile is not read here.
                flow.onStart(baseActivity, this)
            }
        }
    }

    override fun getScreenName(): String {
        return "Onboarding - Location Screen";
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_onboarding_location_tutorial
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
    }

    /**
     * Holds the subscription from the last requestLocation call so onDestroy can cancel it.
     */
    private var disposable: Disposable? = null;

    override val progress: Int get() {
        return 2;
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val primaryButton: Button = requireViewById(R.id.folt_primary_button);
        val secondaryButton: Button = requireViewById(R.id.folt_secondary_button);
        primaryButton.setOnClickListener {
            onPrimaryClick(this, it)
        };
        secondaryButton.setOnClickListener {
            onSecondaryClick(this, it)
        };
    }

    fun requestLocation() {
        // The lambda receives each PermissionResult for analytics, while the value the returned
        // stream emits feeds the flatMap below.
        disposable = PermissionUtils.requestPermissions(requireContext(), this, true) { r ->
            onPermissionResult(this, r)
        }
            .doOnSubscribe {
                // The dialog appears as soon as the chain is subscribed, before any permission
                // result arrives, and doFinally removes it.
                baseActivity.showProgressDialog(R.string.loading)
            }
            .flatMap {
                // it.get() is turned into a UserLocation and sent to the server; a failure in the
                // permission step or in this call goes to the error handler instead of the success
                // handler.
                BitApiClient.fromContext(requireContext())
                    .updateLocation(UserLocation.fromAddress(it.get()))
                    .observeOnMain()
                    .applySchedulers()
            }
            .doFinally {
                // Runs after success, error or disposal, so the dialog does not stay up once the
                // chain ends.
                hideProgress(this);
            }
            .subscribeBy({
                onLocationError(this, it)
            }) {
                onProfileLoaded(this, it)
            };
    }

    private fun hideProgress(fragment: OnboardingLocationIntroFragment) {
        fragment.run {
            baseActivity.hideProgressDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy();
        // Cancels an in-flight request so its handlers do not reach the activity or context after
        // destruction.
        disposable?.dispose();
        disposable = null;
    }
}
