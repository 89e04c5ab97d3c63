package com.elvavik.library.ticketing.third_party.fragment

import androidx.compose.runtime.Composable

internal val checkoutCreatePaymentMethodContent: @Composable () -> Unit = { }
