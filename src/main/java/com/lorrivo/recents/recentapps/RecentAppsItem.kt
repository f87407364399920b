/*
 * Draws a scrolling list of recent apps. Each row launches its app on tap, opens quick settings on
 * long press, and can kill the app with a button or a swipe. Each row keeps its own running flag
 * and copies it into the App object. Killing and removing from the list go through
 * RecentAppsViewModel, which takes a success callback and a failure callback. The two overloads at
 * the end take Float and Long sizes plus a GapComposer and a changed mask, wrap the sizes in Dp
 * and TextUnit, and pass everything to the composables through runComposable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.recentapps

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lorrivo.recents.R
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.ui.toImageBitmap
import com.lorrivo.recents.common.ui.SharedUiLambda
import org.koin.androidx.compose.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

/**
 * canKill and isPinned choose the kill path. If both are true, the row can be swiped away and has
 * no button. If canKill is true and isPinned is false, a kill Button is shown. If canKill is
 * false, neither is offered. The model defaults to a Koin view model.
 */
@Composable
fun RecentAppsItem(
    app: App,
    canKill: Boolean,
    isPinned: Boolean,
    iconSize: Dp,
    textSize: TextUnit,
    launchApp: (App) -> Unit,
    showQuickSettings: (App, Offset, Int?) -> Unit,
    model: RecentAppsViewModel = koinViewModel(),
) {
    // Holds the row's Y position in root coordinates and is passed as the last argument of
    // showQuickSettings. It stays null until the first layout pass writes it.
    val tileY: MutableState<Int?> = remember {
        mutableStateOf(null)
    }
    // rememberSaveable keeps this flag across configuration changes, starting from app.isRunning.
    var isRunning by rememberSaveable {
        mutableStateOf(app.isRunning)
    }
    // Starts from the default settings value, and nothing in this function changes it later. When
    // true, killed apps are removed and the running dot is hidden.
    var removeOnKill by rememberSaveable {
        mutableStateOf(RecentApps.Settings.default.removeAppsOnKill)
    }
    val context = LocalContext.current
    val resources = LocalResources.current

    // Keyed on isRunning, so after each change of the local flag it is reloaded from
    // app.isRunning.
    LaunchedEffect(isRunning) {
        isRunning = app.isRunning
    }

    // Helper shared by the kill button and the swipe. It passes the package name with a success
    // callback and a failure callback.
    fun killByPackageName(packageName: String) {
        model.killByPackageName(
            packageName,
            {
                Log.d("TAG", "Killed $packageName")

                Toast.makeText(
                    context,
                    resources.getString(R.string.killed_app, packageName),
                    Toast.LENGTH_SHORT,
                ).show()

                // Clears both the Compose state and the App field, so the running dot disappears
                // and later reads of app.isRunning agree.
                isRunning = false
                app.isRunning = false

                // The row is removed after a kill only when removeOnKill is set. On failure, only
                // a toast is shown and the row stays.
                if (removeOnKill) {
                    model.removeAppFromList(app)
                }
            },
            {
                Toast.makeText(
                    context,
                    resources.getString(R.string.kill_failed, packageName),
                    Toast.LENGTH_SHORT,
                ).show()
            },
        )
    }

    // Dismissal is allowed in both directions, but only when the row is pinned and killable.
    val state = rememberSwipeToDismissBoxState()

    SwipeToDismissBox(
        state = state,
        backgroundContent = {
            Box(
                modifier = Modifier.padding(4.dp),
            ) {
                // An empty 90dp tall box, so swiping reveals blank space behind the row.
                Box(
                    modifier = Modifier
                        .height(90.dp)
                        .fillMaxWidth(),
                )
            }
        },
        enableDismissFromStartToEnd = isPinned && canKill,
        enableDismissFromEndToStart = isPinned && canKill,
        onDismiss = {
            killByPackageName(app.packageName)
            model.removeAppFromList(app = app)
        },
        content = {
            Row(
                modifier = Modifier
                    .padding(4.dp)
                    .border(1.dp, Color.DarkGray, RoundedCornerShape(12.dp))
                    .padding(16.dp)
                    .pointerInput(app) {
                        // pointerInput is keyed on the app, so a slot that now shows another app
                        // restarts this detector with that app.
                        detectTapGestures(
                            onLongPress = { offset ->
                                showQuickSettings(app, offset, tileY.value)
                            },
                            onTap = {
                                launchApp(app)
                                isRunning = true
                                app.isRunning = true
                            },
                        )
                    }
                    .onGloballyPositioned { layoutCoordinates ->
                        val offset = layoutCoordinates.localToRoot(Offset.Zero)
                        // The float offset is truncated to an Int, so 123.7 becomes 123.
                        tileY.value = offset.y.toInt()
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    contentAlignment = Alignment.BottomEnd,
                ) {
                    Box(
                        contentAlignment = Alignment.TopEnd,
                    ) {
                        // When app.icon is null, the system gallery drawable is used instead,
                        // converted with the current density and layout direction.
                        Image(
                            bitmap = app.icon ?: painterResource(android.R.drawable.ic_menu_gallery)
                                .toImageBitmap(LocalDensity.current, LocalLayoutDirection.current),
                            contentDescription = null,
                            modifier = Modifier
                                .width(iconSize)
                                .height(iconSize),
                        )

                        // Running indicator
                        if (isRunning && !removeOnKill) {
                            // Only drawn while the row counts as running and removeOnKill is
                            // false. The dot sits at the top end of the icon box.
                            Image(
                                bitmap = painterResource(android.R.drawable.presence_online)
                                    .toImageBitmap(LocalDensity.current, LocalLayoutDirection.current),
                                contentDescription = null,
                            )
                        }
                    }
                }

                // weight(1f) gives the text the remaining width, which pushes the kill button to
                // the end of the row.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(1f),
                ) {
                    Text(
                        text = app.name,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = textSize,
                    )

                    Text(
                        text = app.packageName,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = textSize,
                    )
                }

                // This is the opposite of the swipe condition, so a killable row offers either the
                // button or the swipe, never both.
                if (canKill && !isPinned) {
                    Button(
                        onClick = {
                            killByPackageName(app.packageName)
                        },
                    ) {
                        // The button content comes from SharedUiLambda(7), invoked with this
                        // RowScope and the current composer.
                        SharedUiLambda(7).invoke(this, currentComposer, 0)
                    }
                }
            }
        },
    )
}

@Composable
fun RecentAppsList(
    modifier: Modifier,
    list: List<App>,
    canKill: Boolean,
    isPinned: Boolean,
    iconSize: Dp,
    textSize: TextUnit,
    launchApp: (App) -> Unit,
    showQuickSettings: (App, Offset, Int?) -> Unit,
) {
    // The modifier is passed straight through to the LazyColumn.
    LazyColumn(
        modifier,
    ) {
        // No key is given, so rows are tracked by position. Remembered state such as the row's Y
        // position and running flag belongs to an index, not to a particular app.
        items(list) { app ->
            RecentAppsItem(
                app = app,
                canKill = canKill,
                isPinned = isPinned,
                iconSize = iconSize,
                textSize = textSize,
                launchApp = launchApp,
                showQuickSettings = showQuickSettings,
            )
        }
    }
}

/** The compiled form that RecentAppsListItem calls: sizes come as dp and packed sp values. */
fun RecentAppsItem(
    item: App,
    hasPrivileges: Boolean,
    isSwipeToKill: Boolean,
    iconSize: Float,
    fontSize: Long,
    launchApp: (App) -> Unit,
    showQuickSettings: (App, Offset, Int?) -> Unit,
    model: RecentAppsViewModel?,
    composer: GapComposer,
    changed: Int,
) {
    // runComposable receives the composer and changed mask. A null model uses the overload without
    // a model argument, so koinViewModel supplies one; otherwise the given model is passed.
    // iconSize becomes a Dp, and fontSize is rebuilt as a TextUnit from its Long form.
    runComposable(composer, changed) {
        if (model == null) RecentAppsItem(item, hasPrivileges, isSwipeToKill, Dp(iconSize), TextUnit(fontSize), launchApp, showQuickSettings)
        else RecentAppsItem(item, hasPrivileges, isSwipeToKill, Dp(iconSize), TextUnit(fontSize), launchApp, showQuickSettings, model)
    }
}

/** The compiled form that RecentAppsListComposable calls. */
fun RecentAppsList(
    modifier: Modifier,
    items: List<Any>,
    hasPrivileges: Boolean,
    isSwipeToKill: Boolean,
    iconSize: Float,
    fontSize: Long,
    launchApp: (App) -> Unit,
    showQuickSettings: (App, Offset, Int?) -> Unit,
    composer: GapComposer,
    changed: Int,
) {
    // items is cast to List<App> without checking, so callers must pass only App elements. A wrong
    // element fails only when a row reads it.
    runComposable(composer, changed) {
        RecentAppsList(modifier, items as List<App>, hasPrivileges, isSwipeToKill, Dp(iconSize), TextUnit(fontSize),
            launchApp, showQuickSettings)
    }
}
