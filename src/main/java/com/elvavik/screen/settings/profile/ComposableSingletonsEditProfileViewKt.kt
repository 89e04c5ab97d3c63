/*
 * Holds Compose content lambdas as shared object fields, so each lambda is built once and reused
 * rather than recreated at every call site. The first passes fixed sample text, three no-op change
 * callbacks, a no-op save callback, null for the third, sixth and ninth arguments, and false to
 * EditProfileView. The second puts that view inside a Scaffold. The last two supply a cancel icon
 * and a save label.
 */
package com.elvavik.screen.settings.profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.elvavik.R

object `ComposableSingletons$EditProfileViewKt` {
   // Scaffold content showing the profile editor with sample data and no-op callbacks.
   internal val `lambda$-193598834`: @Composable (PaddingValues) -> Unit = {
      val onFirstNameChange = remember { { _: String? -> } }
      val onUsernameChange = remember { { _: String? -> } }
      val onEmailChange = remember { { _: String? -> } }
      val onSave = remember { {} }
      EditProfileView(
         "Taylor",
         onFirstNameChange,
         null,
         "t-swift",
         onUsernameChange,
         null,
         "fan@mail.example",
         onEmailChange,
         null,
         false,
         onSave,
      )
   }

   /**
    * Scaffold passes its inner padding to the lambda above, which does not read it.
    */
   internal val `lambda$1598061708`: @Composable () -> Unit = {
      Scaffold(content = `lambda$-193598834`)
   }

   /**
    * The platform's cancel string is the icon's content description.
    */
   internal val `lambda$1002931490`: @Composable () -> Unit = {
      Icon(Icons.Filled.Cancel, stringResource(android.R.string.cancel))
   }

   /**
    * The RowScope receiver means this content can only run inside a slot that lays its children
    * out in a row.
    */
   internal val `lambda$1310853973`: @Composable RowScope.() -> Unit = {
      Text(stringResource(R.string.save_my_profile))
   }
}
