package com.elvavik.library.core.compose

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * The brand's colours that Compose screens use for their calls to action.
 */
object BrandColors {
    val brand = Color(0xFF00897B)
    val accent = Color(0xFF00B4B3)
    val secondaryAccent = Color(0xFF5C6BC0)
}

/**
 * Colours of text drawn on the brand's buttons.
 */
object ThemeColors {
    val buttonText = Color.White

    /** A vendor's banner when the vendor gives no colour. */
    val defaultBanner = Color(0xFF00897B)

    /** Behind an image that is still loading. */
    val imageBackground = Color(0xFF3A3A3A)

    /** Text drawn on an overlay over an image. */
    val textOnOverlay = Color.White
}

/** The dark veil over an image that text is drawn on. */
val Colors.overlay: Color
    get() = Color(0x99000000)

/** Colour of the bands that separate the sections of a screen. */
val Colors.separator: Color
    get() = if (isLight) Color(0xFFF2F2F2) else Color(0xFF1E1E1E)

/** Colour shown where an image has not loaded (yet). */
val Colors.imagePlaceholder: Color
    get() = if (isLight) Color(0xFFD6D6D6) else Color(0xFF3A3A3A)
