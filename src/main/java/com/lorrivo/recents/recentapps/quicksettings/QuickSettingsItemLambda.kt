/*
 * Stores the arguments of one QuickSettingsItem call so the call can be repeated later as a
 * function of a composer and an int, with the same stored values each time.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.recentapps.quicksettings

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import kotlinx.coroutines.flow.StateFlow



// Re-runs QuickSettingsItem with the captured arguments when its scope recomposes.
internal class QuickSettingsItemLambda(
    private val modifier: Modifier,
    private val label: String,
    private val flow: StateFlow<Any?>,
    private val type: WhitelistSettingType,
    private val value: Long,
    private val onCheck: Function1<Boolean, Unit>
) : Function2<GapComposer, Int, Unit> {
    /**
     * The changed parameter is never read; the flags passed on come only from the fixed constant
     * below.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        val updateChangedFlags = updateChangedFlags(flags = 3079)
        // Each stored field is passed unchanged, so a rerun uses the values from when this object
        // was built.
        QuickSettingsItem(
            modifier = modifier,
            label = label,
            flow = flow,
            type = type,
            value = value,
            onCheck = onCheck,
            composer = composer,
            changed = updateChangedFlags
        )
    }
}
