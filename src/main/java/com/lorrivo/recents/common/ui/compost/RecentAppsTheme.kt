/*
 * Wraps content in a Material theme whose light or dark scheme follows the system setting, inside
 * a surface that fills the window.
 */
package com.lorrivo.recents.common.ui.compost

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material colours that follow the system's dark setting, on the scheme's background.
 */
@Composable
fun RecentAppsTheme(content: @Composable () -> Unit) {
    // The scheme is chosen again each time this recomposes, from the current system dark setting.
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
        // Filling the whole size lets the background colour show behind content that does not fill
        // the window.
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = content)
    }
}
