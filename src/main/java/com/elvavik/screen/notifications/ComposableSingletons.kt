/*
 * Keeps composable lambdas as single shared instances so each is created once: a fixed sample
 * notification row, a list ad row, a centred spinner and the notifications title, which
 * NotificationsTitle renders by calling the stored lambda.
 */
package com.elvavik.screen.notifications

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvavik.R
import unnamed.TitleText

internal object ComposableSingletons {
  internal val lambda_218453057: @Composable () -> Unit = {
    NotificationItemView(
      "2 days ago",
      "Artist with a long name just announced a concert at a venue",
      "www.google.com",
      {},
      true,
    )
  }

  internal val lambda_1923102494: @Composable
  /**
   * Needs a LazyItemScope receiver, so it can run only as a lazy list item.
   */
  LazyItemScope.() -> Unit = {
    NotificationsListAdView()
  }

  internal val lambda_735460270: @Composable
  /**
   * The BoxScope receiver supplies Modifier.align, which centres the 64dp spinner inside its
   * parent box.
   */
  BoxScope.() -> Unit = {
    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center).size(64.dp))
  }

  internal val lambda_2022907756: @Composable () -> Unit = {
    TitleText(stringResource(R.string.notifications))
  }
}

/**
 * The notifications screen's top bar title.
 */
@Composable
fun NotificationsTitle() {
    ComposableSingletons.lambda_2022907756()
}
