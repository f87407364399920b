/*
 * Builds one Koin definition per instance, picked by the id given at construction. invoke resolves
 * each constructor argument with get() against the scope Koin passes in, so every dependency must
 * be resolvable by its type when the definition first runs. Ids 0-13 build the repositories,
 * managers and view models, and 17-22 build objects from the Android context. Any other id builds
 * a SettingsHolder from the package-named preferences.
 */
package com.lorrivo.recents.common.koin

import android.content.Context
import androidx.room.Room
import com.lorrivo.recents.common.accessors.AppKiller
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.DumpsysFetcher
import com.lorrivo.recents.common.accessors.IconAccessor
import com.lorrivo.recents.common.accessors.IntentSender
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.db.RecentsDatabase
import com.lorrivo.recents.entry.EntryViewModel
import com.lorrivo.recents.lastapp.LastAppViewModel
import com.lorrivo.recents.lastapp.PackageName
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.advanced.AdvancedSettingsViewModel
import com.lorrivo.recents.settings.pinned.PinnedViewModel
import com.lorrivo.recents.settings.ui.UiSettingsViewModel
import com.lorrivo.recents.settings.whitelist.SettingsViewModel
import com.lorrivo.recents.settings.whitelist.WhitelistViewModel
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.scottyab.rootbeer.RootBeer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Koin definitions that SharedLambda branch 25 registers, chosen by id: 0-13 are the
 * ones appModule declares, 17-23 build the platform-backed singles they get.
 */
class KoinDefinition(private val classId: Int) : (Scope, ParametersHolder) -> Any? {
    /**
     * with(scope) lets get() and androidContext() in every branch resolve against the calling
     * scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = with(scope) {
        // An id with no branch, such as 15, falls through to the else branch and yields a
        // SettingsHolder.
        when (classId) {
            // Each get() is matched to a constructor parameter by type, so the number of calls
            // must match the constructor.
            0 -> AppKiller(get(), get(), get())
            1 -> WhitelistRepository(get())
            2 -> ShizukuManager()
            3 -> SettingsHolder(get())
            4 -> DumpsysFetcher()
            5 -> PinnedRepository(get())
            // The fifth argument is built here instead of resolved: it wraps this app's own
            // package name.
            6 -> LastAppViewModel(get(), get(), get(), get(), PackageName(androidContext().packageName))
            7 -> RecentAppsViewModel(get(), get(), get(), get(), get(), get(), get(), get())
            8 -> WhitelistViewModel(get(), get(), get(), get(), get())
            9 -> UiSettingsViewModel(get(), get(), get())
            10 -> SettingsViewModel(get())
            11 -> AdvancedSettingsViewModel(get())
            12 -> PinnedViewModel(get(), get(), get(), get(), get())
            13 -> EntryViewModel(get())
            // This and the following context-backed objects use the context given to Koin through
            // androidContext.
            17 -> RootBeer(androidContext())
            18 -> IntentSender(androidContext().packageManager)
            19 -> AppsAccessor(androidContext(), get(), get())
            20 -> IconAccessor(androidContext().packageManager)
            // The name picks the file Room opens, so a different name would open a database
            // without the rows stored so far.
            21 -> Room.databaseBuilder(androidContext(), RecentsDatabase::class.java, "recents_database").build()
            // Reads the DAO off whatever RecentsDatabase Koin resolves, so the database must be
            // registered for this to succeed.
            22 -> get<RecentsDatabase>().recentsDao()
            else -> SettingsHolder(
                androidContext().getSharedPreferences("${androidContext().packageName}_preferences", Context.MODE_PRIVATE)
            )
        }
    }
}
