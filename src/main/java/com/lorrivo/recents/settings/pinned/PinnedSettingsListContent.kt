/*
 * Fills a lazy list with one row per app in items for the pinned-apps settings list. Invoking it
 * registers one items block. That block's key and content-type providers are built over the same
 * list. Its row content is a PinnedSettingsListItems that receives every held value.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.pinned

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.room.SharedLambda
import com.lorrivo.recents.settings.menu.ListItemKey
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.ui.uncheckedCast
import com.lorrivo.recents.settings.menu.ListItemContentType
import java.util.ArrayList

class PinnedSettingsListContent(
    val items: ArrayList<App>,
    val iconSize: Float,
    val fontSize: Long,
    val viewModel: PinnedViewModel,
    val pinApp: (App) -> Unit,
    val arePinned: MutableState<*>,
) : Function1<LazyListIntervalContent, Unit> {

    override operator fun invoke(content: LazyListIntervalContent) {
        // Row indexes run from 0 to items.size - 1 and are used by PinnedSettingsListItems to read
        // items[index]. arePinned is handed over as a MutableState and read there as a plain
        // State.
        content.items(
            count = items.size,
            key = ListItemKey(6, SharedLambda(28), items),
            contentType = ListItemContentType(1, items),
            itemContent = ComposableLambdaImpl(
                802480018,
                true,
                PinnedSettingsListItems(
                    items = items,
                    iconSize = iconSize,
                    fontSize = fontSize,
                    viewModel = viewModel,
                    pinApp = pinApp,
                    arePinned = arePinned,
                ),
            ).uncheckedCast(),
        )
    }
}
