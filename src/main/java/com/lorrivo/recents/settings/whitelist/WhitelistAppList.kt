/*
 * Draws the whitelist screen: a lazy column with one bordered row per app, each showing the app's
 * icon, name and package, plus a switch column for each rule. The list body comes from
 * WhitelistAppListContent, which receives the items, the sizes, the three callbacks and the
 * privilege flag. Each row collects its own settings flow, so a callback that updates that flow
 * redraws only that row's switches. The overloads that take a composer and changed flags rebuild
 * the typed values from their packed or erased forms and run the composable through runComposable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.whitelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lorrivo.recents.R
import com.lorrivo.recents.common.ui.toImageBitmap
import com.lorrivo.recents.recentapps.quicksettings.WhitelistSettingType
import com.lorrivo.recents.recentapps.quicksettings.getFieldForType
import com.lorrivo.recents.settings.menu.WhitelistAppListContent
import com.lorrivo.recents.settings.menu.WhitelistTapHandler
import com.lorrivo.recents.settings.whitelist.ui.WhitelistItemData
import kotlinx.coroutines.flow.MutableStateFlow
import com.lorrivo.recents.common.ui.runComposable

/**
 * The whitelist screen's rows, one per app; the Kill switches only while privileged.
 */
@Composable
fun WhitelistAppList(
    modifier: Modifier,
    apps: List<WhitelistItemData>,
    fontSize: TextUnit,
    iconSize: Float,
    launch: (String, Boolean) -> Unit,
    kill: (String, Boolean) -> Unit,
    show: (String, Boolean) -> Unit,
    hasPrivileges: Boolean,
) {
    LazyColumn(modifier = modifier) {
        // The font size travels as its packed Long, and the app list is copied into an ArrayList,
        // matching the forms WhitelistAppListContent takes.
        WhitelistAppListContent(ArrayList(apps), hasPrivileges, fontSize.packedValue, iconSize, launch, kill, show)
            .invoke(this as LazyListIntervalContent)
    }
}

/** The compiled form that WhitelistAppListUpdate calls. */
fun WhitelistAppList(
    modifier: Modifier,
    items: ArrayList<WhitelistItemData>,
    fontSize: Long,
    iconSize: Float,
    whitelistLaunch: Function2<*, *, *>,
    whitelistKill: Function2<*, *, *>,
    whitelistShow: Function2<*, *, *>,
    showKillCheck: Boolean,
    composer: GapComposer,
    changed: Int,
) {
    runComposable(composer, changed) {
        // The callbacks arrive with erased types and are cast back to (String, Boolean) -> Unit.
        // TextUnit(fontSize) rebuilds the size from the same packed value that the composable
        // overload sends out.
        WhitelistAppList(modifier, items, TextUnit(fontSize), iconSize, whitelistLaunch as (String, Boolean) -> Unit,
            whitelistKill as (String, Boolean) -> Unit, whitelistShow as (String, Boolean) -> Unit, showKillCheck)
    }
}

/** One app with its Launch, Kill and Show switches; a tap on a switch's column flips it. */
@Composable
fun WhitelistItem(
    name: String,
    packageName: String,
    icon: ImageBitmap?,
    showKillCheck: Boolean,
    fontSize: TextUnit,
    iconSize: Dp,
    launch: (String, Boolean) -> Unit,
    kill: (String, Boolean) -> Unit,
    show: (String, Boolean) -> Unit,
    settings: MutableStateFlow<WhitelistSettingsData>,
) {
    val data by settings.collectAsState()
    // Reads settings.value at tap time rather than the collected data, so the flip starts from the
    // newest state. A null or false field gives checked true, and a true field gives false. The
    // switch only changes once the view model updates the flow after saving.
    val toggle: (WhitelistSettingType) -> Unit = { type ->
        val checked = getFieldForType(type, settings.value) != true
        when (type) {
            WhitelistSettingType.LAUNCH -> launch(packageName, checked)
            WhitelistSettingType.KILL -> kill(packageName, checked)
            WhitelistSettingType.SHOW -> show(packageName, checked)
        }
    }
    Row(
        modifier = Modifier
            .padding(4.dp)
            .border(1.dp, Color.DarkGray, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When there is no icon, the platform gallery drawable is turned into a bitmap using the
        // current density and layout direction.
        Image(
            bitmap = icon ?: painterResource(android.R.drawable.ic_menu_gallery)
                .toImageBitmap(LocalDensity.current, LocalLayoutDirection.current),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
        Column(modifier = Modifier.padding(8.dp).weight(1f)) {
            Text(text = name, color = MaterialTheme.colorScheme.onBackground, fontSize = fontSize)
            Text(text = packageName, color = MaterialTheme.colorScheme.onBackground, fontSize = fontSize)
        }
        // listOfNotNull drops the null entry, so without privileges a row has two switch columns,
        // Launch and Show, and with them it has three.
        val types = listOfNotNull(
            WhitelistSettingType.LAUNCH to R.string.launch,
            if (showKillCheck) WhitelistSettingType.KILL to R.string.kill else null,
            WhitelistSettingType.SHOW to R.string.show,
        )
        for ((type, label) in types) {
            // The pointerInput key is the setting type, so the handler is set up again only when
            // the type changes.
            Column(
                modifier = Modifier.pointerInput(type, WhitelistTapHandler(type, toggle)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = stringResource(label), color = MaterialTheme.colorScheme.onBackground, fontSize = fontSize)
                // onCheckedChange is null, so the switch itself takes no input and taps go through
                // the column's handler. A null field shows as off.
                Switch(checked = getFieldForType(type, data) == true, onCheckedChange = null)
            }
        }
    }
}

/** The compiled form that WhitelistAppListContent calls. */
fun WhitelistItem(
    name: String,
    packageName: String,
    icon: ImageBitmap?,
    showKillCheck: Boolean,
    fontSize: Long,
    iconSize: Float,
    launch: Function2<*, *, *>,
    kill: Function2<*, *, *>,
    show: Function2<*, *, *>,
    settings: MutableStateFlow<*>,
    composer: GapComposer,
    changed: Int,
) {
    runComposable(composer, changed) {
        // Uses the same unpacking as the list overload, with Dp(iconSize) wrapping the float and
        // an unchecked cast of the settings flow.
        WhitelistItem(name, packageName, icon, showKillCheck, TextUnit(fontSize), Dp(iconSize),
            launch as (String, Boolean) -> Unit, kill as (String, Boolean) -> Unit, show as (String, Boolean) -> Unit,
            settings as MutableStateFlow<WhitelistSettingsData>)
    }
}
