package com.lorrivo.recents.recentapps

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A position callback: id 2 keeps the coordinates themselves, any other id the root y of the
 * element, truncated, as RecentAppsItem keeps its tile's.
 */
class RecentAppsItemStateLambda(private val state: MutableState<Any?>, private val id: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        state.value = if (id == 2) coordinates else coordinates.localToRoot(Offset.Zero).y.toInt()
    }
}
