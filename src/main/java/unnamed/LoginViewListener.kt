package unnamed

/**
 * What MiniLoginView reports to the screen that hosts it: provider taps, the email form's states
 * and the email links. Each provider tap carries the view's state at the time of the tap.
 */
interface LoginViewListener {
    fun onGoogleClicked(source: LabelPair)

    fun onFacebookClicked(source: LabelPair)

    fun onTwitterClicked(source: LabelPair)

    fun onSpotifyClicked(source: LabelPair)

    fun onAmazonClicked(source: LabelPair)

    fun onTermsClicked()

    fun onResendEmailRequested(email: String)

    fun onVerificationModeChanged(isVerifying: Boolean)

    fun onShowPrompt(promptSource: LabelPair)

    fun onEmailVerificationRequested(email: LabelPair)

    fun onEmailFlowChanged(emailModeActive: Boolean)

    fun onVisitorClicked(source: LabelPair)

    fun onInboxLinkClicked(source: LabelPair)

    fun onPasskeyClicked() {
    }
}
