package com.elvavik.library.ticketing.third_party.fragment

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable

internal val checkoutConfirmationContent: @Composable () -> Unit = {
    LazyColumn { }
}
