/*
 * Pairs an artist id with a count and a preview list of users.
 */
package com.elvavik.library.core.model

class FriendTrackers(val artistId: Int, val count: Int, val preview: List<User>)
