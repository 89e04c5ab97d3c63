package com.elvavik.library.core.model

import unnamed.ApiField

/**
 * Pairs a user id with a media id, both mapped from API fields.
 */
data class UserIcon(
    @ApiField("id")
    val userId: Int,
    @ApiField("media_id")
    val mediaId: Int
)
