package com.elvavik.library.bitchat.clean.presentation.chat;

/**
 * Component hook that fills the given dialog's injected members.
 */
public interface ChatOnboardingDialogFragment_GeneratedInjector {
  void injectChatOnboardingDialogFragment(ChatOnboardingDialogFragment chatOnboardingDialogFragment);
}
