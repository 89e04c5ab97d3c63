package com.elvavik.library.core.model

import unnamed.c0b

/**
 * Holds the going and maybe user icons as separate lists that are never null.
 */
data class AttendeeMap(
    @c0b("going")
    val going: List<UserIcon>,
    @c0b("maybe")
    val maybe: List<UserIcon>
)
