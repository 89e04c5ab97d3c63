/*
 * Pairs EditProfileViewModel's fully qualified class name, held as a string, with a static field
 * typed as that class.
 */
package com.elvavik.screen.settings.profile;

public final class EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.elvavik.screen.settings.profile.EditProfileViewModel";

  static EditProfileViewModel keepFieldType;
}
