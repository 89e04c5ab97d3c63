/*
 * Shows a banner ad that fades in only after the banner reports a successful load. The banner view
 * is created once, and creating it starts an Amazon ad request sized to the banner. Whether that
 * request succeeds or fails, its response or error is attached to the banner as a local extra
 * parameter before the banner's own load is issued. The loaded flag is the state shared between
 * the listener and the layout, and the view is destroyed when the composable leaves composition.
 */
package com.elvavik.screen.notifications

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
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
import com.elvavik.R

@Composable
fun NotificationsListAdView() {
    val context = LocalContext.current
    // Starts false, so nothing is shown until onAdLoaded sets it; a failed load leaves it false
    // and the banner stays hidden.
    var isAdLoaded by remember { mutableStateOf(false) }

    // Create the MaxAdViewAdListener
    val adListener = object : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            isAdLoaded = true
        }
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        override fun onAdExpanded(ad: MaxAd) {}
        override fun onAdCollapsed(ad: MaxAd) {}
    }

    // Remember the MaxAdView instance across recompositions
    val adView = remember {
        MaxAdView("YOUR_MAX_AD_UNIT_ID", MaxAdFormat.BANNER, context).apply {
            setListener(adListener)
            // Loading starts here when the view is created, not when it is attached; the
            // AndroidView factory below only hands back this same instance.
            loadWithAmazonAd(context, this)
        }
    }

    AnimatedVisibility(
        visible = isAdLoaded,
        enter = fadeIn(),
        exit = fadeOut(),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.flat_color))
    ) {
        AndroidView(
            factory = { adView },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
        )
    }

    // Clean up when the composable is disposed
    DisposableEffect(adView) {
        onDispose {
            adView.destroy()
        }
    }
}

private fun loadWithAmazonAd(context: Context, maxAdView: MaxAdView) {
    // Width and height come from the MAX banner format, so the Amazon request matches the banner
    // slot's size.
    val myDtbAdSize = DTBAdSize(
        MaxAdFormat.BANNER.size.width,
        MaxAdFormat.BANNER.size.height,
        "YOUR_AMAZON_SLOT_UUID",
    )

    val info = DTBAdNetworkInfo(ApsAdNetwork.MAX)
    val adLoader = DTBAdRequest(context, info)
    adLoader.setSizes(myDtbAdSize)
    adLoader.loadAd(object : DTBAdCallback {
        // Either outcome still calls loadAd, so the banner loads even without an Amazon response;
        // any exception is swallowed, and the banner then stays hidden.
        override fun onFailure(adError: AdError) {
            try {
                maxAdView.setLocalExtraParameter("amazon_ad_error", adError)
                maxAdView.loadAd()
            } catch (_: java.lang.Exception) {}
        }

        // On success the response goes in under its own key instead of the error.
        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            try {
                maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                maxAdView.loadAd()
            } catch (_: java.lang.Exception) {}
        }
    })
}
