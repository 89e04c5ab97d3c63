/*
 * Holds one music source option with checked and enabled flags; the secondary constructor also
 * sets an image id and optional text.
 */
package com.elvavik.model

data class MusicSourceItem(
        val sourceId: Int,
        val isChecked: Boolean = false,
        val isEnabled: Boolean = true) {

    constructor(sourceId: Int,
                imageId: Int,
                isChecked: Boolean,
                isEnabled: Boolean = true,
                sourceText: String? = null)
            : this(sourceId, isChecked, isEnabled) {
        this.imageId = imageId
        this.sourceText = sourceText
    }

    /**
     * Set only by the secondary constructor. Body properties are left out of data-class equals,
     * hashCode and copy, so copy() resets this to 0.
     */
    var imageId: Int = 0
        private set

    var sourceText: String? = null
        private set

}
