/*
 * Shows one onboarding step that connects a single music source, whose id and source lists arrive
 * as fragment arguments packed by createDirections. The id is read lazily and turned into
 * sourceState through ConnectMusicSourceHelper.describeSource, and that state drives the title,
 * description, button text and whether typed input is needed. A connect attempt, from user input
 * or automatically in initLayout, goes through connectSource to ConnectMusicSourceHelper.connect,
 * whose callback lands in handleConnectResult to update the screen or show the source's error
 * message.
 */
package com.elvavik.activity.onboarding.connect_music_source_screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elvavik.R
import unnamed.ActionDirections
import unnamed.ConnectAccountParams
import unnamed.ConnectMusicSourceHelper
import unnamed.ListUtils
import unnamed.ToastUtils
import unnamed.Toggleable

class OnboardingConnectMusicSourceFragment : BaseOnboardingMusicSourceFragment() {

    companion object ConnectDirections {

        private const val arg_music_source_int = "music_source_int";
        private const val arg_music_sources = "music_sources";
        private const val arg_skipped_sources = "skipped_sources";

        /**
         * The three keys written here are the same constants the argument delegates below read, so
         * both sides stay in step.
         */
        fun createDirections(sourceInt: Int, musicSources: List<Int>, skippedSources: List<Int>): NavDirections {
            val bundle = Bundle();
            bundle.putInt(arg_music_source_int, sourceInt);
            bundle.putIntegerArrayList(arg_music_sources, ListUtils.toArrayList(musicSources));
            bundle.putIntegerArrayList(arg_skipped_sources, ListUtils.toArrayList(skippedSources));
            return ActionDirections(
                R.id.action_onboarding_to_onboardingConnectMusicSourceFragment,
                bundle);
        }

        private fun createSourceState(fragment: OnboardingConnectMusicSourceFragment): ConnectAccountParams {
            // The non-null assertion throws NullPointerException when describeSource returns null
            // for sourceInt, so sourceState fails on first access in that case.
            return ConnectMusicSourceHelper.INSTANCE.describeSource(fragment.sourceInt)!!;
        }

        private fun clearPending(fragment: OnboardingConnectMusicSourceFragment) {
            fragment.setPending(false);
        }

        private fun handleConnectResult(fragment: OnboardingConnectMusicSourceFragment, requiresInput: Boolean, success: Boolean, toggleable: Toggleable?) {
            if (success) {
                fragment.onSourceConnected(fragment.sourceState.name, fragment.sourceState.nameSlug);
                fragment.showConnectedState();
                if (requiresInput) {
                    fragment.onInputAccepted();
                }
                // clearPending is posted on mRoot to run 500 ms later, so pending stays set while
                // the connected state is first shown instead of being cleared inside the callback.
                fragment.mRoot.postDelayed({
                    clearPending(fragment)
                }, 500);
            } else {
                if (requiresInput) {
                    fragment.onInputRejected();
                }
                ToastUtils.show(fragment.getBaseActivity(), fragment.sourceState.errorMessage);
            }
        }
    }

    /**
     * Falls back to -1 when no source id was passed.
     */
    private val musicSourceArg by lazyArgumentInt(arg_music_source_int, -1);
    private val musicSourcesArg by lazyArgumentIntListNonNull(arg_music_sources);
    private val skippedSourcesArg by lazyArgumentIntListNonNull(arg_skipped_sources);
    override val sourceInt get() = musicSourceArg;
    override val musicSources get() = musicSourcesArg;
    override val skippedSources get() = skippedSourcesArg;

    /**
     * Computed once on first use and cached, so every later read sees the same description.
     */
    val sourceState by lazy { createSourceState(this) };

    override fun prepareFragment(savedInstanceState: Bundle?) {
    }

    /**
     * Skippable exactly when the source needs typed input.
     */
    override fun isSkippable(): Boolean {
        return sourceState.requiresInput;
    }

    override fun getTitleResId() = sourceState.logoResId;

    override fun getDescriptionResId() = sourceState.scanDescription;

    override fun onConnectInput(text: String?) {
        connectSource(text);
    }

    private fun connectSource(text: String?) {
        val source = ConnectMusicSourceHelper.INSTANCE.sourceFor(sourceInt, text);
        // Captured once so the progress shown here and the accept or reject call in the callback
        // agree.
        val requiresInput = sourceState.requiresInput;
        if (requiresInput) {
            showInputProgress();
        }
        // success is force-cast and throws ClassCastException if the callback passes anything but
        // a Boolean, while toggleable uses a safe cast and becomes null for any other type.
        ConnectMusicSourceHelper.INSTANCE.connect(baseActivity, source) { success, toggleable ->
            handleConnectResult(this, requiresInput, success as Boolean, toggleable as? Toggleable);
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        super.initLayout(savedInstanceState);
        setConnectButtonText(getString(sourceState.connectButtonText));
        // Connects at once with null text only for sources marked promptImmediately that need no
        // input; all others wait for onConnectInput.
        if (sourceState.promptImmediately && !sourceState.requiresInput) {
            connectSource(null);
        }
    }
}
