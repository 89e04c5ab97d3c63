/*
 * Wraps a set of SKU entries; the lookup returns the first entry whose sku matches, or null.
 */
package com.elvavik.library.core.model

data class KnownSkus(
    val all: Set<SkuChannelAndPlan>
) {
    fun findChannelAndPlan(sku: String): SkuChannelAndPlan? {
        return all.find { it.sku == sku }
    }
}
