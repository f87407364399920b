/*
 * Shows a searchable list of installed apps in which each app's launch, kill and show whitelist
 * switches can be toggled. On entering composition it asks the view model to refresh packages and
 * check privileges, then renders from the view model's appList and hasPrivileges flows. A null
 * list shows a loading animation, an empty list shows the permission screen, and otherwise a text
 * field filters the apps. Each remaining app is paired with its settings flow from the view model,
 * and switch changes go back through view model methods. A second overload taking a composer and
 * changed flags wraps the screen in runComposable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.whitelist

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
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
import com.lorrivo.recents.common.ui.GrantPermissionScreen
import com.lorrivo.recents.common.ui.clearFocusOnKeyboardDismiss
import com.lorrivo.recents.settings.whitelist.ui.WhitelistItemData
import com.lorrivo.recents.settings.fontSize
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.compose.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

@Composable
fun WhitelistSettingsScreen(
    model: WhitelistViewModel = koinViewModel(),
    thisPackageName: String,
    navController: NavHostController,
) {
    // Back presses pop this screen off the navigation stack rather than using the default back
    // handling.
    BackHandler {
        navController.popBackStack()
    }

    val apps by model.appList.collectAsStateWithLifecycle()
    val hasPrivileges by model.hasPrivileges.collectAsStateWithLifecycle()
    // The constant key starts this effect once when the screen enters composition and does not
    // restart it on recomposition. Packages are refreshed before privileges are checked, one after
    // the other in the same coroutine.
    LaunchedEffect(key1 = "WHITELIST") {
        model.refreshPackages(thisPackageName)
        model.checkPrivileges()
    }

    val context = LocalContext.current
    // GIF decoding: ImageDecoder on API 28+, GifDecoder below
    val loader = ImageLoader.Builder(context).components {
        // API 28 and above decode the animated GIF with ImageDecoder; older versions use Coil's
        // GifDecoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            add(ImageDecoderDecoder.Factory())
        } else {
            add(GifDecoder.Factory())
        }
    }.build()

    // A null list means packages have not loaded yet. An empty list is treated as missing
    // permission, not as having no apps.
    if (apps == null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Size.ORIGINAL draws the loading GIF at its own size rather than scaling it to fit
            // the Box.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(context).data(data = R.drawable.loading)
                        .apply(block = { size(Size.ORIGINAL) })
                        .build(), loader
                ),
                contentDescription = null,
            )
        }
    } else if (apps!!.isEmpty()) {
        GrantPermissionScreen()
    } else {
        // The search text is kept across recompositions, and the filter below runs again whenever
        // it changes.
        val textFieldState = rememberTextFieldState()
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextField(
                state = textFieldState,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
                    .clearFocusOnKeyboardDismiss(),
                placeholder = searchPlaceholder,
            )
            WhitelistAppList(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                apps = apps!!.filter {
                    // The name check ignores case, but the package name is compared unchanged
                    // against the lowercased query. For example, the query "Mail" becomes "mail",
                    // which matches "com.x.mail" but not "com.X.Mail".
                    return@filter it.name.lowercase(Locale.ROOT)
                        .contains(textFieldState.text.toString().lowercase(Locale.ROOT)) ||
                            it.packageName.contains(
                                textFieldState.text.toString().lowercase(Locale.ROOT)
                            )
                }.map {
                    // An app with no stored settings gets a new flow with all three flags set to
                    // true.
                    WhitelistItemData(
                        it,
                        model.settings[it.packageName]
                            ?: MutableStateFlow(
                                WhitelistSettingsData(
                                    true,
                                    true,
                                    true,
                                )
                            )
                    )
                },
                fontSize = model.settingsHolder.fontSize,
                iconSize = model.settingsHolder.sharedPrefs.getInt(
                    "ICON_SIZE",
                    dimensionResource(R.dimen.icon_dimension).value.toInt()
                ).toFloat(),
                launch = { pack, checked ->
                    model.whitelistAppLaunch(pack, checked)
                },
                kill = { pack, checked ->
                    model.whitelistAppKill(pack, checked)
                },
                show = { pack, checked ->
                    model.whitelistAppShow(pack, checked)
                },
                hasPrivileges,
            )

        }
    }
}

/**
 * Holding the placeholder as a top-level val means the same lambda instance is used on every
 * recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val searchPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.search),
    )
}

/** The compiled form that AppListDestination calls; a null model comes from Koin. */
fun WhitelistSettingsScreen(model: WhitelistViewModel?, thisPackageName: String, navController: NavHostController, composer: GapComposer, changed: Int) {
    // A null model calls the overload with its default parameter, so Koin supplies the view model.
    // Otherwise the given model is used.
    runComposable(composer, changed) {
        if (model == null) WhitelistSettingsScreen(thisPackageName = thisPackageName, navController = navController)
        else WhitelistSettingsScreen(model, thisPackageName, navController)
    }
}
