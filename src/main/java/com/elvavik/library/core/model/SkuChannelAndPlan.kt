/*
 * Groups one SKU string with a plan string and a list of channel strings.
 */
package com.elvavik.library.core.model

data class SkuChannelAndPlan(val sku: String, val plan: String, val channels: List<String>)
