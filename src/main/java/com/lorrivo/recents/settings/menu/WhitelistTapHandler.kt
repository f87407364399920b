/*
 * Reports taps on a whitelist setting by calling the given function with the setting type fixed at
 * construction; detection keeps running while the pointer input runs.
 */
package com.lorrivo.recents.settings.menu

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lorrivo.recents.recentapps.quicksettings.WhitelistSettingType

class WhitelistTapHandler(
    private val type: WhitelistSettingType,
    private val function: (WhitelistSettingType) -> Unit
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        return detectTapGestures(onTap = { function(type) })
    }
}
