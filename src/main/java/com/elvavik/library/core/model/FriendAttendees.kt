/*
 * Pairs an event id with a count and a preview list of users.
 */
package com.elvavik.library.core.model

class FriendAttendees(val eventId: Int, val count: Int, val preview: List<User>)
