/*
 * Top-level response whose trackDefinitions stays an untyped Gson JsonObject, not
 * AmazonTrackDefinition instances.
 */
package com.elvavik.library.core.model.amazon

import com.google.gson.JsonObject

data class AmazonTrackResponse (
        val result: String?,
        val trackDefinitions: JsonObject?,
        val navigationNodeDescriptions: AmazonNavigationNodeDescription?
)
