/*
 * Shows the settings menu as a LazyColumn whose rows come from SettingsListContent. It is fed the
 * entries, the nav controller and the font size packed as a Long from SettingsViewModel's
 * uiSettingsHolder. Each row is a SettingsMenuItem: icon and name in a bordered row. Its pointer
 * input is SettingsMenuItemTapHandler for the row's route. Both composables have overloads taking
 * a composer and changed mask that run them through runComposable; SettingsMenuItem's overload
 * unpacks the Long into a TextUnit.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.menu

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lorrivo.recents.settings.fontSize
import com.lorrivo.recents.settings.whitelist.SettingsViewModel
import org.koin.androidx.compose.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

/**
 * The settings menu: one row per entry, each opening its route; back runs onBack.
 */
@Composable
fun SettingsMenuScreen(
    modifier: Modifier?,
    navController: NavHostController,
    menuItems: List<*>,
    model: SettingsViewModel?,
    onBack: () -> Unit,
) {
    // A null model resolves from Koin; a supplied one is used as is.
    val settingsViewModel = model ?: koinViewModel<SettingsViewModel>()
    // Back is consumed here and only runs onBack; this screen does not pop the nav stack itself.
    BackHandler(onBack = onBack)
    // A null modifier falls back to the plain Modifier.
    LazyColumn(modifier = (modifier ?: Modifier).statusBarsPadding().navigationBarsPadding()) {
        // The font size travels as its packed Long and becomes a TextUnit again in
        // SettingsMenuItem's overload. The menuItems cast is unchecked.
        SettingsListContent(
            menuItems as List<SettingsMenuViewData>,
            navController,
            settingsViewModel.uiSettingsHolder.fontSize.packedValue,
        ).invoke(this as LazyListIntervalContent)
    }
}

/** The compiled form that MenuDestination, DonateDestination and SettingsMenuScreenLambda call. */
fun SettingsMenuScreen(
    modifier: Modifier?,
    navController: NavHostController,
    menuItems: List<*>,
    model: SettingsViewModel?,
    onBack: () -> Unit,
    composer: GapComposer,
    changed: Int,
) {
    runComposable(composer, changed) { SettingsMenuScreen(modifier, navController, menuItems, model, onBack) }
}

/** One menu row: the entry's icon and name; a tap opens its route. */
@Composable
fun SettingsMenuItem(name: String, icon: ImageBitmap, route: String, navController: NavHostController, fontSize: TextUnit) {
    // Modifier order matters: the 4dp padding sits outside the border, the tap area covers the
    // bordered box, and the 16dp padding is inside it. pointerInput is keyed on route, so a new
    // route restarts the handler but a new navController alone does not.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)
            .border(1.dp, Color.DarkGray, RoundedCornerShape(12.dp))
            .pointerInput(route, SettingsMenuItemTapHandler(route, navController))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description; only the name text is labelled.
        Image(bitmap = icon, contentDescription = null, modifier = Modifier.size(32.dp))
        Text(
            text = name,
            modifier = Modifier.padding(start = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = fontSize,
        )
    }
}

/** The compiled form that SettingsListContent and SettingsMenuItemUpdate call. */
fun SettingsMenuItem(
    name: String,
    icon: ImageBitmap,
    route: String,
    navController: NavHostController,
    fontSize: Long,
    composer: GapComposer,
    changed: Int,
) {
    // TextUnit(fontSize) turns the packed Long back into the font size.
    runComposable(composer, changed) { SettingsMenuItem(name, icon, route, navController, TextUnit(fontSize)) }
}
