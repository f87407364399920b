package com.lorrivo.recents.settings.menu

import androidx.compose.ui.graphics.AndroidImageBitmap

/**
 * One settings menu entry. A route of "return" means go back.
 */
data class SettingsMenuViewData (
    val name: String,
    val icon: AndroidImageBitmap,
    val route: String
)
