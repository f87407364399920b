/*
 * Holds the arguments of a pinned settings list call so the list can be composed again from just a
 * composer. Invoking it hands the stored modifier, items, sizes, pin callback and view model to
 * PinnedSettingsList, together with freshly computed changed flags.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.pinned

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lorrivo.recents.common.dataclasses.App
import java.util.ArrayList

class PinnedSettingsListUpdate(
    val modifier: Modifier,
    val items: ArrayList<App>,
    val fontSize: Long,
    val iconSize: Float,
    val pinApp: (App) -> Unit,
    val viewModel: PinnedViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<GapComposer, Int, Unit> {

    override operator fun invoke(composer: GapComposer, force: Int) {
        // Ignores the force argument and the stored changed value. Unlike the list lambda, no
        // pinned-state holder is passed here.
        val changed = updateChangedFlags(1)
        // fontSize and iconSize are passed by name, so their order here does not have to match the
        // constructor's order.
        PinnedSettingsList(
            modifier = modifier,
            items = items,
            fontSize = fontSize,
            iconSize = iconSize,
            pinApp = pinApp,
            viewModel = viewModel,
            composer = composer,
            changed = changed,
        )
    }
}
