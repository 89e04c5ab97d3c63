/*
 * Navigation requests from the view model; GoBack closes the screen.
 */
package com.elvavik.screen.settings.profile

sealed class EditProfileNav {
    object GoBack : EditProfileNav()
}
