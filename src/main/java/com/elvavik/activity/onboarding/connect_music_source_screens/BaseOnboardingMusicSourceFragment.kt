/*
 * Runs one connect step of the onboarding music sources: subclasses supply the source id, the
 * lists it carries and the connect action, and report back through the public view methods. A
 * connect attempt ends with onSourceConnected and then setPending(false), which hands the skipped
 * list on unchanged; skip instead appends this source to it. The connected flag is what tells
 * setPending that a finished wait should move the flow on.
 */
package com.elvavik.activity.onboarding.connect_music_source_screens

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import unnamed.AnalyticsEvents

/**
 * One connect step of the onboarding music sources: logo, description, an optional text input
 * (a username), connect and skip. A connected or skipped source hands the remaining selection on
 * to the flow.
 */
abstract class BaseOnboardingMusicSourceFragment : BaseOnboardingChildFragment() {

    abstract val sourceInt: Int
    abstract val musicSources: List<Int>
    abstract val skippedSources: List<Int>

    private var connectButton: Button? = null
    private var skipButton: Button? = null
    private var input: EditText? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set only by onSourceConnected; once true, any later setPending(false) calls
     * onPermissionsResult.
     */
    private var connected = false

    abstract fun isSkippable(): Boolean

    abstract fun getTitleResId(): Int

    abstract fun getDescriptionResId(): Int

    abstract fun onConnectInput(text: String?)

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_connect_music_source

    override fun getScreenName(): String? =
        AnalyticsEvents.OnboardingConnectEvents.onboardingConnectScreenName(sourceInt)

    override fun initLayout(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.focms_logo)?.setImageResource(getTitleResId())
        findViewById<TextView>(R.id.focms_description)?.setText(getDescriptionResId())
        input = findViewById(R.id.focms_input)
        progressBar = findViewById(R.id.focms_progress)
        connectButton = findViewById(R.id.focms_connect)
        skipButton = findViewById(R.id.focms_skip)
        // The text input and the skip button share one condition: both show only for a skippable
        // source.
        input?.visibility = if (isSkippable()) View.VISIBLE else View.GONE
        skipButton?.visibility = if (isSkippable()) View.VISIBLE else View.GONE
        connectButton?.setOnClickListener {
            // The typed text is passed only when the input is shown; otherwise onConnectInput gets
            // null.
            onConnectInput(if (isSkippable()) input?.text?.toString() else null)
        }
        skipButton?.setOnClickListener { onSkip() }
    }

    fun setConnectButtonText(text: String) {
        connectButton?.text = text
    }

    /** While pending, the buttons are off; once a connected source is no longer pending, the flow moves on. */
    fun setPending(pending: Boolean) {
        connectButton?.isEnabled = !pending
        skipButton?.isEnabled = !pending
        if (!pending && connected) {
            flow.onPermissionsResult(mActivity, this, sourceInt, musicSources, skippedSources)
        }
    }

    fun onSourceConnected(name: String?, nameSlug: String?) {
        connected = true
        // The slug is tracked when it is non-null; with only a name, the name is tracked instead.
        analyticsHelper.trackEvent(AnalyticsEvents.OnboardingConnectEvents.connectAccount(nameSlug ?: name))
    }

    fun showConnectedState() {
        connectButton?.setText(R.string.connected)
    }

    fun showInputProgress() {
        progressBar?.visibility = View.VISIBLE
        input?.isEnabled = false
    }

    /**
     * The input stays disabled, as showInputProgress left it; only a rejection turns it back on.
     */
    fun onInputAccepted() {
        progressBar?.visibility = View.GONE
    }

    fun onInputRejected() {
        progressBar?.visibility = View.GONE
        // Re-enabled so the user can correct the text and try again.
        input?.isEnabled = true
    }

    private fun onSkip() {
        analyticsHelper.trackEvent(AnalyticsEvents.OnboardingConnectEvents.skip())
        // Skip appends this source to the skipped list, e.g. skipped [1] with sourceInt 3 gives
        // [1, 3].
        flow.onPermissionsResult(mActivity, this, sourceInt, musicSources, skippedSources + sourceInt)
    }
}
