/*
 * Groups an event id with a friend preview, friend count and a per-user integer map.
 */
package com.elvavik.library.core.model

class EventAttendees(
    val eventId: Int,
    val friendPreview: List<User>? = null,
    val friendCount: Int = 0,
    val attendeesMap: HashMap<User, Int>? = null
)
