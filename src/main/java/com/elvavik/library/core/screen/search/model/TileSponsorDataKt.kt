/*
 * True only when displayView equals "weekly" exactly.
 */
@file:JvmName("TileSponsorDataKt")

package com.elvavik.library.core.screen.search.model

fun TileSponsorData.isWeeklyView() = displayView == TileSponsorData.DISPLAY_VIEW_WEEKLY
