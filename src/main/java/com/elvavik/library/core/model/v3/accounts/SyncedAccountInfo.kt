/*
 * Shared contract giving each account a fixed name and its connect-account JSON; it is sealed, so
 * implementations stay in this module and package.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject

sealed interface SyncedAccountInfo {
    val accountName: String

    fun toConnectAccountJsonObject(): JsonObject
}
