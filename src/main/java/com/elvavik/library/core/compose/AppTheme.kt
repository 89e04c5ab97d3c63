package com.elvavik.library.core.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Teal = Color(0xFF00897B)
private val TealDark = Color(0xFF00695C)

/**
 * The app's Material theme for Compose screens, light or dark as the system is.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) darkColors(primary = Teal, primaryVariant = TealDark, secondary = Teal)
        else lightColors(primary = Teal, primaryVariant = TealDark, secondary = Teal),
        content = content
    )
}

/** Colour of secondary text such as timestamps. */
val Colors.secondaryTextColor: Color
    get() = if (isLight) Color(0xFF757575) else Color(0xFFBDBDBD)

/** Colour of the thin lines between list rows. */
val Colors.dividerColor: Color
    get() = if (isLight) Color(0xFFE0E0E0) else Color(0xFF424242)

/** Colour of body text. */
val Colors.textPrimary: Color
    get() = onSurface

/** Colour of helper and hint text. */
val Colors.textSecondary: Color
    get() = secondaryTextColor

/** Colour of icons drawn on the screen's surface. */
val Colors.iconTint: Color
    get() = onSurface

/**
 * The theme of a composable's preview, light or dark as asked.
 */
@Composable
fun PreviewTheme(isDarkTheme: Boolean = false, content: @Composable () -> Unit) {
    MaterialTheme(colors = if (isDarkTheme) darkColors(primary = Teal) else lightColors(primary = Teal), content = content)
}
