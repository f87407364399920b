@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.lorrivo.recents.settings

import androidx.compose.ui.unit.TextUnit

/** FONT_SIZE as the TextUnit that getPackedFontSize packs. */
val SettingsHolder.fontSize: TextUnit
    get() = TextUnit(packedFontSize)
