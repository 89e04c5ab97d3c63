/*
 * Holds three composable row contents for purchase-screen buttons, each stored as a single lambda
 * value inside an object. All three read their text from string resources, and two of them colour
 * it with ThemeColors.buttonText.
 */
package com.elvavik.library.ticketing.purchase

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvavik.library.core.compose.ThemeColors
import com.elvavik.library.ticketing.R

object `ComposableSingletons$PastPurchaseScreenViewKt` {
   // Content of the claim button: label followed by the verified tickets badge
   internal val lambda_1: @Composable RowScope.() -> Unit = {
      Text(
         stringResource(R.string.claim_your),
         color = ThemeColors.buttonText
      )
      Image(
         painter = painterResource(R.drawable.verified_tickets_badge),
         contentDescription = stringResource(R.string.tickets),
         modifier = Modifier.padding(start = 4.dp)
      )
   }

   /**
    * Gives Text no colour argument, so the label falls back to the Text default colour rather than
    * ThemeColors.buttonText as in the other two lambdas.
    */
   internal val lambda_2: @Composable RowScope.() -> Unit = {
      Text(stringResource(R.string.view_online))
   }

   /**
    * Holds a single text label and no badge, coloured the same way as the claim button's label.
    */
   internal val lambda_3: @Composable RowScope.() -> Unit = {
      Text(
         stringResource(R.string.back_to_event),
         color = ThemeColors.buttonText
      )
   }
}
