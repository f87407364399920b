package com.lorrivo.recents.lastapp

import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.IntentSender
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app's singles that LastAppActivity builds its view model from, taken from Koin.
 */
object App : KoinComponent {
    val appLauncher: IntentSender get() = get()
    val recentAppsWrapper: AppsAccessor get() = get()
    val whitelistRepository: WhitelistRepository get() = get()
    val shizukuManager: ShizukuManager get() = get()
}

/** This app's own package name, which the last-app lookup skips. */
@JvmInline
value class PackageName(val value: String)
