/*
 * Koin module that defines the app's dependency graph: six singletons kept for the app's lifetime,
 * and eight view models created for each owner that asks for one. Each get() resolves one
 * constructor argument by type when its definition is first needed, so a type with no definition
 * fails at that point, not when the module loads.
 */
package com.lorrivo.recents.common.koin

import com.lorrivo.recents.common.accessors.AppKiller
import com.lorrivo.recents.common.accessors.DumpsysFetcher
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.entry.EntryViewModel
import com.lorrivo.recents.lastapp.LastAppViewModel
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.advanced.AdvancedSettingsViewModel
import com.lorrivo.recents.settings.pinned.PinnedViewModel
import com.lorrivo.recents.settings.ui.UiSettingsViewModel
import com.lorrivo.recents.settings.whitelist.SettingsViewModel
import com.lorrivo.recents.settings.whitelist.WhitelistViewModel
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository

import androidx.room.SharedLambda
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val appModule: Module = module {
  single { WhitelistRepository(get()) }
  single { ShizukuManager() }
  // The three arguments come from the graph, so each of their types must have a definition
  // somewhere in it.
  single { AppKiller(get(), get(), get()) }
  single { SettingsHolder(get()) }
  single { DumpsysFetcher() }
  single { PinnedRepository(get()) }
  // viewModel definitions are scoped to their ViewModelStoreOwner, so a screen keeps the same
  // instance across configuration changes.
  viewModel { EntryViewModel(get()) }
  viewModel { LastAppViewModel(get(), get(), get(), get(), get()) }
  viewModel { RecentAppsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
  viewModel { WhitelistViewModel(get(), get(), get(), get(), get()) }
  viewModel { UiSettingsViewModel(get(), get(), get()) }
  viewModel { SettingsViewModel(get()) }
  viewModel { AdvancedSettingsViewModel(get()) }
  viewModel { PinnedViewModel(get(), get(), get(), get(), get()) }
  // The full graph, with the platform-backed singles, replaces the definitions above.
  SharedLambda(25).invoke(this)
}
