/*
 * Builds the settings screen in Compose inside the app theme. It creates a navigation controller
 * and a list of five menu entries, each with a label, an icon bitmap and a string handle, then
 * passes both to SettingsNavHost along with two callbacks. The donation callback opens a web
 * address through an ACTION_VIEW intent, and the pinned callback starts RecentAppsActivity.
 */
package com.lorrivo.recents.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.navigation.compose.rememberNavController
import com.lorrivo.recents.R
import com.lorrivo.recents.common.ui.compost.RecentAppsTheme
import com.lorrivo.recents.common.ui.toImageBitmap
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.menu.SettingsMenuViewData

class SettingsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is switched on before setContent, so the composed content is laid out under
        // the system bars from the first frame.
        enableEdgeToEdge()
        setContent {
            RecentAppsTheme {
                // rememberNavController returns the same controller across recompositions, so the
                // navigation back stack survives them.
                val navController = rememberNavController()
                // Four icons are loaded as drawables and rasterized at their intrinsic size with
                // toBitmap. The pinned entry uses painterResource instead, which needs the current
                // density and layout direction to draw into a bitmap. The list is not wrapped in
                // remember, so it is rebuilt on every recomposition of this block. The handle
                // strings are the only per-entry identifier passed on.
                val menuData = listOf(
                    SettingsMenuViewData(
                        text = resources.getString(R.string.setting_item_ui),
                        drawable = resources
                            .getDrawable(R.drawable.ui_settings, theme)
                            .toBitmap()
                            .asImageBitmap(),
                        handle = "UI"
                    ),
                    SettingsMenuViewData(
                        text = resources.getString(R.string.setting_item_whitelist),
                        drawable = resources
                            .getDrawable(R.drawable.checkbox, theme)
                            .toBitmap()
                            .asImageBitmap(),
                        handle = "WHITELIST"
                    ),
                    SettingsMenuViewData(
                        text = stringResource(R.string.pinned_app_settings),
                        drawable = painterResource(R.drawable.pin).toImageBitmap(
                            density = LocalDensity.current,
                            layoutDirection = LocalLayoutDirection.current
                        ),
                        handle = "PINNED"
                    ),
                    SettingsMenuViewData(
                        text = resources.getString(R.string.setting_item_advanced),
                        drawable = resources
                            .getDrawable(R.drawable.advanced_settings_wrench, theme)
                            .toBitmap()
                            .asImageBitmap(),
                        handle = "ADVANCED"
                    ),
                    SettingsMenuViewData(
                        text = resources.getString(R.string.setting_item_donate),
                        drawable = resources
                            .getDrawable(R.drawable.donate, theme)
                            .toBitmap()
                            .asImageBitmap(),
                        handle = "DONATE"
                    )
                )
                // packageName here is the activity's own Context package name.
                SettingsNavHost(
                    navController = navController,
                    packageName = packageName,
                    menuData = menuData,
                    onDonationLinkClick = {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, "https://donate.example/developer".toUri())
                        )
                    },
                    onPinnedClick = {
                        startActivity(Intent(this, RecentAppsActivity::class.java))
                    }
                )
            }
        }
    }
}
