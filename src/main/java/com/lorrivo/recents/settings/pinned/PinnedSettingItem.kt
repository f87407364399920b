/*
 * Lets the user choose which listed apps are pinned. PinnedSettingsScreen asks PinnedViewModel to
 * load apps once. It shows an animated loading image while appList is null, GrantPermissionScreen
 * when the loaded list is empty, and otherwise a search field above a filtered PinnedSettingsList.
 * The list reads each app's pin state through getIsPinned and builds PinnedSettingItem rows, whose
 * checkbox calls pinApp (the view model's pinOrUnpinApp) only when the checked value actually
 * changes. The plain overloads at the end take the icon size as a float, the font size as a packed
 * long, and a composer with changed flags, and hand the converted values to the composables
 * through runComposable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.pinned

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.lorrivo.recents.R
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.ui.GrantPermissionScreen
import com.lorrivo.recents.common.ui.clickSound
import com.lorrivo.recents.common.ui.toImageBitmap
import com.lorrivo.recents.settings.fontSize
import org.koin.compose.viewmodel.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

@Composable
fun PinnedSettingItem(app: App, iconSize: Dp, settingsFontSize: TextUnit, isPinned: Boolean,
                            pinApp: (App) -> Unit) {
    // Local checkbox state, seeded from isPinned; rememberSaveable keeps it across recomposition
    // and configuration changes, so a tap shows at once without waiting for the view model.
    var pinnedChecked by rememberSaveable {
        mutableStateOf(isPinned)
    }
    // Keyed on isPinned, so whenever the caller passes a different value the local state is
    // overwritten; without it the saved value would hide the view model's newer state.
    LaunchedEffect(isPinned) {
        pinnedChecked = isPinned
    }
    Column (
        modifier = Modifier
            .padding(4.dp)
            .border(
            1.dp, Color.DarkGray, RoundedCornerShape(12.dp)
        )
    ) {
        Row(
                modifier = Modifier
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The elvis applies to the whole painter chain: only when app.icon is null is the
                // platform gallery drawable painted into an ImageBitmap using the current density
                // and layout direction.
                val icon = app.icon ?: painterResource(android.R.drawable.ic_menu_gallery)
                    .toImageBitmap(LocalDensity.current, LocalLayoutDirection.current)
                Image(
                    bitmap = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .width(iconSize)
                        .height(iconSize)
                )
                // weight(1f) gives the name column all the width the icon and pin column leave, so
                // the checkbox column stays at the row's end.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = app.name,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = settingsFontSize
                    )
                    Text(text = app.packageName,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = settingsFontSize
                    )
                }
                Column(
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = stringResource(R.string.pin),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = settingsFontSize)
                    val onCheckedChange = { it: Boolean ->
                        //Pin or unpin only if the value actually changed
                        if (it != pinnedChecked) {
                            // pinApp receives only the app, not the new value, so it acts as a
                            // toggle; the guard above stops a repeated callback with the same
                            // value from toggling twice.
                            pinApp(app)
                            pinnedChecked = it
                        }
                    }
                    Checkbox(
                        checked = pinnedChecked,
                        onCheckedChange = onCheckedChange
                    )
                }
            }
    }
}

@Composable
fun PinnedSettingsList (modifier: Modifier, list: ArrayList<App>, settingsFontSize: TextUnit,
                                iconSize: Dp, pinApp: (App) -> Unit,
                                settingsViewModel: PinnedViewModel = koinViewModel()
                                ) {
    val isPinned by settingsViewModel.isPinned.collectAsStateWithLifecycle()
    // Runs on first composition and whenever the list instance changes: if any app is pinned the
    // view model flag becomes true, e.g. three apps with one pinned gives setIsPinned(true).
    // Nothing here ever sets it back to false.
    LaunchedEffect(list) {
        if (list.any {
                settingsViewModel.getIsPinned(it.packageName)
            })
            settingsViewModel.setIsPinned(true)
    }
    LazyColumn(modifier = modifier) {
        // The key joins the package name and the pinned flag, so toggling a pin changes the row's
        // key and its saved checkbox state starts fresh from isPinned.
        items(
            items = list,
            key = { app ->
                app.packageName + settingsViewModel.getIsPinned(app.packageName)
            }
        ) {
            // The pin state is looked up again for each row, so the checkbox follows the view
            // model rather than any field on App.
            item ->
            PinnedSettingItem(app = item,
                iconSize = iconSize,
                settingsFontSize = settingsFontSize,
                isPinned = settingsViewModel.getIsPinned(item.packageName),
                pinApp = pinApp)
        }
    }
}
@Composable
fun PinnedSettingsScreen(navController: NavHostController, thisPackageName: String,
                         settingsViewModel: PinnedViewModel = koinViewModel()) {
    // A back press pops the navigation back stack instead of running the default back behaviour.
    BackHandler {
        navController.popBackStack()
    }
    val appList by settingsViewModel.appList.collectAsStateWithLifecycle()
    val settingsHolder = settingsViewModel.settingsHolder
    // A constant key makes getApps run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect("WHITELIST") {
        settingsViewModel.getApps(thisPackageName)
    }
    val context = LocalContext.current
    // Animated drawables need a GIF-capable decoder
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // ImageDecoderDecoder relies on the platform ImageDecoder available from API 28 (P);
            // older devices fall back to Coil's GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // Null means the apps have not loaded yet, which is kept separate from an empty loaded list
    // handled below.
    if (appList == null) {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            // Size.ORIGINAL loads the loading drawable at its own size through the GIF-capable
            // loader, so its animation plays unscaled.
            val loading = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(R.drawable.loading)
                    .size(Size.ORIGINAL)
                    .build(),
                imageLoader = imageLoader
            )
            Image(painter = loading, contentDescription = null)
        }
    } else {
        // Once loading finishes, an empty list leads to GrantPermissionScreen instead of the
        // search UI.
        if (!appList.isNullOrEmpty()) {
            // Each keystroke changes this state, recomposing the column and refiltering the list
            // passed below.
            val searchFieldState = rememberTextFieldState()
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextField(
                    state = searchFieldState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .clickSound(),
                    enabled = true,
                    label = { Text(stringResource(android.R.string.search_go)) }
                )
                // The query is lowercased and matched against the lowercased name or the package
                // name as stored; for query "Map", an app named "Maps" matches. Icon size comes
                // from the "ICON_SIZE" preference, defaulting to the dimension resource's dp value
                // truncated to an int (48.5dp gives 48).
                PinnedSettingsList(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    list = appList!!.filter { app: App ->
                        app.name.lowercase().contains(
                            searchFieldState.text.toString().lowercase()
                        ) || app.packageName
                            .contains(searchFieldState.text.toString().lowercase())
                    } as ArrayList<App>,
                    settingsFontSize = settingsHolder.fontSize,
                    iconSize = settingsHolder.sharedPrefs.getInt(
                        "ICON_SIZE",
                        dimensionResource(R.dimen.icon_dimension).value.toInt()
                    ).dp,
                    pinApp = settingsViewModel::pinOrUnpinApp
                )
            }
        } else {
            GrantPermissionScreen()
        }
    }

}

/** The compiled form that PinnedSettingsListItems calls: sizes come as dp and packed sp values. */
fun PinnedSettingItem(app: App, iconSize: Float, fontSize: Long, isPinned: Boolean, pinApp: (App) -> Unit, composer: GapComposer, changed: Int) {
    // Wraps the raw float as Dp and the packed long as TextUnit, then runs the composable row
    // through runComposable with the given composer and changed flags.
    runComposable(composer, changed) { PinnedSettingItem(app, Dp(iconSize), TextUnit(fontSize), isPinned, pinApp) }
}

/** The compiled form that PinnedSettingsListUpdate calls. */
fun PinnedSettingsList(
    modifier: Modifier,
    items: ArrayList<App>,
    fontSize: Long,
    iconSize: Float,
    pinApp: (App) -> Unit,
    viewModel: PinnedViewModel,
    composer: GapComposer,
    changed: Int,
) {
    // The items and viewModel parameters map onto list and settingsViewModel, and because the
    // model is passed explicitly the koinViewModel default is not used.
    runComposable(composer, changed) {
        PinnedSettingsList(modifier, items, TextUnit(fontSize), Dp(iconSize), pinApp, viewModel)
    }
}

/** The compiled form that AppListDestination calls; a null model comes from Koin. */
fun PinnedSettingsScreen(navController: NavHostController, thisPackageName: String, settingsViewModel: PinnedViewModel?, composer: GapComposer, changed: Int) {
    runComposable(composer, changed) {
        // A null model calls the overload without it, so the koinViewModel default resolves one;
        // otherwise the supplied model is passed through.
        if (settingsViewModel == null) PinnedSettingsScreen(navController, thisPackageName)
        else PinnedSettingsScreen(navController, thisPackageName, settingsViewModel)
    }
}
