/*
 * Contract Hilt uses to inject dependencies into EditProfileActivity.
 */
package com.elvavik.screen.settings.profile;

public interface EditProfileActivity_GeneratedInjector {
  void injectEditProfileActivity(EditProfileActivity editProfileActivity);
}
