/*
 * Holds the injected support component, DAO and current user, which the details fragment calls
 * directly; it keeps no state of its own.
 */
package com.elvavik.screen.flag_feed

import androidx.lifecycle.ViewModel
import com.elvavik.library.core.database.ElvavikDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.CurrentUser
import unnamed.SupportComponent

@HiltViewModel
class FlagFeedItemDetailsViewModel @Inject constructor(
    val supportComponent: SupportComponent,
    val elvavikDao: ElvavikDao,
    val currentUser: CurrentUser,
) : ViewModel()
