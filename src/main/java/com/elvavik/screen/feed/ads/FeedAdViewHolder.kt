/*
 * Shows an MREC banner in a feed row, using an Amazon APS bid to feed the AppLovin MAX load. Each
 * holder makes one MaxAdView with auto-refresh stopped. bind() asks APS for a bid at the MREC
 * size. On success or failure it attaches the response or error as a local extra, loads MAX, and
 * restarts auto-refresh. When MAX reports a load, onAdLoaded moves the ad view into the row's
 * container; the other listener callbacks do nothing.
 */
package com.elvavik.screen.feed.ads

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

import unnamed.FeedAdLayoutBinding

class FeedAdViewHolder(val binding: FeedAdLayoutBinding) : RecyclerView.ViewHolder(binding.root), MaxAdViewAdListener {
    /**
     * Auto-refresh is stopped here so no ad loads until bind has an APS result to attach; the
     * extra parameter lets that pause take effect at once.
     */
    private val adView = MaxAdView("YOUR_MAX_AD_UNIT_ID", MaxAdFormat.MREC, binding.root.context).apply {
        setListener(this@FeedAdViewHolder)
        setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        stopAutoRefresh()
    }

    // Requests an Amazon bid first, then loads the MAX ad with the bid result or error attached
    fun bind() {
        // Taking width and height from MaxAdFormat.MREC.size (300x250) keeps the APS bid the same
        // size as the MAX slot.
        val adSize = MaxAdFormat.MREC.size.let { DTBAdSize(it.width, it.height, "YOUR_APS_SLOT_UUID") }
        val aps = DTBAdRequest(binding.root.context,  DTBAdNetworkInfo(ApsAdNetwork.MAX))
        aps.setSizes(adSize)
        aps.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                try {
                    // A failed bid still loads MAX, so the slot is filled without Amazon demand;
                    // each bind call starts a new bid and load.
                    adView.setLocalExtraParameter("amazon_ad_error", adError)
                    adView.loadAd()
                    adView.startAutoRefresh()
                } catch (e: java.lang.Exception) {

                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                try {
                    adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                    adView.loadAd()
                    adView.startAutoRefresh()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    override fun onAdLoaded(ad: MaxAd) {
        // A View can have only one parent, so the ad view is first taken from any earlier
        // container; addView would throw otherwise. This also runs on each refresh.
        binding.adContainer.removeAllViews()
        (adView.parent as? ViewGroup)?.removeView(adView)
        binding.adContainer.addView(adView)
    }
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        fun inflate(parent: ViewGroup): FeedAdViewHolder = FeedAdLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).let { FeedAdViewHolder(it) }

    }
}
