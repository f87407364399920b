@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.menu

import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.ImageBitmap

/**
 * One settings menu entry. A route of "return" means go back.
 */
data class SettingsMenuViewData (
    val name: String,
    val icon: AndroidImageBitmap,
    val route: String
)
{
    /** The same entry under the names that SettingsActivity builds it with. */
    constructor(text: String, drawable: ImageBitmap, handle: String) : this(text, drawable as AndroidImageBitmap, handle)
}
