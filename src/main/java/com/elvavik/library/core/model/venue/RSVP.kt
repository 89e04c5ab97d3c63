/*
 * Pairs an id with a favorite flag, both mapped by column name.
 */
package com.elvavik.library.core.model.venue

import unnamed.ColumnInfo

data class RSVP(
        @ColumnInfo("id") val id: Int,
        @ColumnInfo("favorite") val favorite: Boolean
)
