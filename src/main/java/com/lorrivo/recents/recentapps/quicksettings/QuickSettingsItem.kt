/*
 * Draws one quick settings row: a label and, for whitelist rows, a switch. A whitelist row
 * collects the given StateFlow. For each WhitelistSettingsData value it calls syncCheckedState
 * with the row's type and the remembered checked state. The switch appears only once that state is
 * non-null. The second overload runs the composable through runComposable and rebuilds the font
 * size from a Long. getFieldForType maps a type to its flag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.recentapps.quicksettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lorrivo.recents.settings.whitelist.WhitelistSettingsData
import kotlinx.coroutines.flow.StateFlow
import com.lorrivo.recents.common.ui.runComposable

/**
 * One row of the quick settings menu: a plain action (type null) runs onCheck when tapped; a
 * whitelist row shows the flow's setting of that type in a switch that reports its changes.
 */
@Composable
fun QuickSettingsItem(
    modifier: Modifier,
    label: String,
    flow: StateFlow<*>,
    type: WhitelistSettingType?,
    fontSize: TextUnit,
    onCheck: (Boolean) -> Unit,
) {
    // Starts as null, so no switch is drawn until syncCheckedState sets a value; it stays hidden
    // if that never happens.
    val checked = remember { mutableStateOf<Boolean?>(null) }
    // Only a plain row (type null) is clickable, and its tap always passes true to onCheck.
    Row(
        modifier = if (type == null) modifier.clickable { onCheck(true) } else modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(12.dp).weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = fontSize,
        )
        if (type != null) {
            // Keyed on flow: a new flow instance cancels the old collection and starts a new one.
            // Values that are not WhitelistSettingsData are ignored.
            LaunchedEffect(flow) {
                flow.collect { value ->
                    if (value is WhitelistSettingsData) syncCheckedState(mutableStateOf(value), type, checked) {}
                }
            }
            // The switch sets local state before calling onCheck, so it flips at once; a later
            // flow value may overwrite it.
            checked.value?.let { isChecked ->
                Switch(
                    checked = isChecked,
                    onCheckedChange = {
                        checked.value = it
                        onCheck(it)
                    },
                    modifier = Modifier.padding(horizontal = 12.dp),
                )
            }
        }
    }
}

/** The compiled form that QuickSettingsItemLambda calls; fontSize comes packed in value. */
fun QuickSettingsItem(
    modifier: Modifier,
    label: String,
    flow: StateFlow<Any?>,
    type: WhitelistSettingType,
    value: Long,
    onCheck: Function1<Boolean, Unit>,
    composer: GapComposer,
    changed: Int,
) {
    // value holds the TextUnit's packed bits, which TextUnit(value) turns back into a font size.
    runComposable(composer, changed) { QuickSettingsItem(modifier, label, flow, type, TextUnit(value), onCheck) }
}

/**
 * The when is exhaustive over the three types, so adding a type needs a branch here.
 */
fun getFieldForType(type: WhitelistSettingType, settings: WhitelistSettingsData): Boolean? = when (type) {
    WhitelistSettingType.LAUNCH -> settings.canLaunch
    WhitelistSettingType.KILL -> settings.canKill
    WhitelistSettingType.SHOW -> settings.canShow
}
