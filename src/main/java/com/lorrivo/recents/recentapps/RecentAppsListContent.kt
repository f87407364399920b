/*
 * Adds the recent-apps rows to a lazy list: invoking it adds one item per entry of items to the
 * given LazyListIntervalContent, with key and content type built from that same list. Each row's
 * content is a RecentAppsListItem, wrapped in a ComposableLambdaImpl, that gets the settings and
 * callbacks captured here.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.recentapps

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.room.SharedLambda
import com.lorrivo.recents.settings.menu.ListItemKey
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.ui.uncheckedCast
import com.lorrivo.recents.settings.menu.ListItemContentType

class RecentAppsListContent(
    val items: List<Any>,
    val hasPrivileges: Boolean,
    val isSwipeToKill: Boolean,
    val iconSize: Float,
    val fontSize: Long,
    val launchApp: (App) -> Unit,
    val showQuickSettings: (App, Offset, Int?) -> Unit,
) : (LazyListIntervalContent) -> Unit {
    override fun invoke(
        content: LazyListIntervalContent,
    ) {
        // count is items.size, so the index each row receives always falls within items, and an
        // empty list adds no rows.
        content.items(
            count = items.size,
            key = ListItemKey(4, SharedLambda(26), items),
            contentType = ListItemContentType(1, items),
            itemContent = ComposableLambdaImpl(
                802480018,
                true,
                RecentAppsListItem(
                    items,
                    hasPrivileges,
                    isSwipeToKill,
                    iconSize,
                    fontSize,
                    launchApp,
                    showQuickSettings
                )
            ).uncheckedCast()

        )
    }
}
