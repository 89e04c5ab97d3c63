/*
 * Plain data holder for location, time zone, wallet and two boolean flags.
 */
package com.elvavik.library.core.model

data class CollectBitDto(
    val latitude: Double,
    val longitude: Double,
    val timeZone: String,
    val requestCode: Boolean,
    val wallet: String,
    val isTest: Boolean,
)
