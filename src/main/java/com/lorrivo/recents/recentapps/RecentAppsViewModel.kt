/*
 * Holds the recent apps screen's state in flows and runs its actions in viewModelScope. A fetch
 * collects the recent apps from AppsAccessor and drops the given package. It passes the list to
 * hideSystemAppsIo, then publishes the pinned list and the apps whose show rule allows them.
 * Launch and kill actions check rules through WhitelistRepository. Whitelist actions write the
 * rule first, then patch the matching flow in settings or the app list in place. killEmAll is the
 * only action that reads the whole list again afterwards.
 */
package com.lorrivo.recents.recentapps

import android.app.ActivityOptions
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrivo.recents.common.accessors.AppKiller
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.IntentSender
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.recentapps.pinned.db.getAllPinned
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.whitelist.WhitelistSettingsData
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.canLaunch
import com.lorrivo.recents.settings.whitelist.db.canShow
import com.lorrivo.recents.settings.whitelist.db.canKill
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State and actions of the recent apps screen: the list of recent apps (pinned ones apart),
 * launching, killing, and each app's whitelist rule.
 */
class RecentAppsViewModel(
    val appsAccessor: AppsAccessor,
    val whitelistRepository: WhitelistRepository,
    val intentSender: IntentSender,
    val settingsHolder: SettingsHolder,
    val appKiller: AppKiller,
    val pinnedRepository: PinnedRepository,
    val shizukuManager: ShizukuManager,
    val application: Application,
) : ViewModel() {
    /**
     * Per-package flows of whitelist rules. Code here only updates existing entries and never adds
     * one, so an action on a package with no entry still changes storage but updates no flow.
     */
    val settings: MutableMap<String, MutableStateFlow<WhitelistSettingsData>> = ConcurrentHashMap()
    /**
     * These backing flows are private, so only members declared in this file can write them;
     * callers get the read-only views.
     */
    private val _appList = MutableStateFlow<List<App>>(emptyList())
    val appList: StateFlow<List<App>> = _appList
    private val _pinned = MutableStateFlow<List<PinnedAppDetails>>(emptyList())
    val pinned: StateFlow<List<PinnedAppDetails>> = _pinned

    fun hasPrivileges(): Boolean = shizukuManager.hasPrivileges()

    /** Reads the recent apps without this one; system apps get their default rule first. */
    suspend fun fetchAppsWork(packageName: String) {
        // collect returns only when the getRecentApps flow completes, so the list is complete
        // before any filtering. Comparing package names drops the given package; refresh passes
        // this app's own package.
        val apps = ArrayList<App>()
        appsAccessor.getRecentApps(settingsHolder.onlyRunning, hasPrivileges()).collect {
            if (it.packageName != packageName) apps.add(it)
        }
        // hideSystemAppsIo gets the whole unfiltered list and runs before the show filter below.
        hideSystemAppsIo(apps)
        // A null result from getAllPinned becomes an empty list. The pinned list is published
        // before the app list.
        _pinned.value = pinnedRepository.getAllPinned().orEmpty()
        // canShow is asked once per app. For example, 5 collected apps with one rule hidden
        // publish 4.
        _appList.value = apps.filter { whitelistRepository.canShow(it.packageName) }
    }

    fun refresh() {
        viewModelScope.launch { fetchAppsInBackground(application.packageName) }
    }

    fun removeAppFromList(app: App) {
        // Removes by identity (!==), so only that exact instance leaves; another App object with
        // the same package name stays.
        _appList.update { list -> list.filter { it !== app } }
    }

    fun launchApp(app: App, startActivity: (Intent) -> Unit) {
        viewModelScope.launch {
            // When canLaunch is false nothing happens, and no callback reports it.
            if (whitelistRepository.canLaunch(app.packageName)) {
                withContext(Dispatchers.Main) { intentSender.launchSelectedApp(app, startActivity) }
            }
        }
    }

    /** Launches the app beside the last app, the newest other one in the list. */
    fun launchAppsInSplitScreen(app: App, startActivity: (Intent) -> Unit, onBothWork: () -> Unit) {
        // The partner is the first list entry with a different package. If there is none, as with
        // an empty list or one holding only this package, it returns without launching or calling
        // onBothWork.
        val lastApp = _appList.value.firstOrNull { it.packageName != app.packageName } ?: return
        viewModelScope.launch { launchAppsInSplitScreenWork(app, lastApp, startActivity, onBothWork) }
    }

    /** Launches the app in a freeform window (windowing mode 5), where the device has them. */
    fun launchInFreeform(app: App, startActivity: (Intent, Bundle?) -> Unit) {
        // A package without a launch intent returns silently.
        val intent = intentSender.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        val options = ActivityOptions.makeBasic()
        // setLaunchWindowingMode is found by reflection. runCatching swallows any failure, so the
        // activity still starts with basic options, just without the windowing mode.
        runCatching {
            ActivityOptions::class.java.getMethod("setLaunchWindowingMode", Int::class.java).invoke(options, 5)
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options.toBundle())
    }

    fun killByPackageName(packageName: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch { killByPackageNameInBackground(this@RecentAppsViewModel, packageName, onSuccess, onError) }
    }

    /** False when the kill rule is off or the kill failed. */
    suspend fun killIndividualPackage(packageName: String): Boolean = try {
        // && short-circuits, so killIndividualPackageWork runs only when canKill is true. Any
        // Exception from either call turns into false.
        whitelistRepository.canKill(packageName) && killIndividualPackageWork(this, packageName)
    } catch (e: Exception) {
        false
    }

    /** Kills every other listed app, then reads the list again. */
    fun killEmAll(onError: () -> Unit) {
        viewModelScope.launch {
            // Passes the ViewModel explicitly, because inside launch `this` is the coroutine
            // scope.
            killEmAllInBackground(this@RecentAppsViewModel, application.packageName, onError)
            // The refetch runs in the same coroutine after killEmAllInBackground returns, so the
            // new list is read after the kills.
            fetchAppsInBackground(application.packageName)
        }
    }

    fun whitelistAppLaunch(packageName: String, isChecked: Boolean) {
        viewModelScope.launch {
            whitelistAppLaunchWork(packageName, isChecked)
            // The two other fields are copied from the current value, so only canLaunch changes.
            // For example, (true, false, true) with isChecked false becomes (false, false, true).
            settings[packageName]?.update { WhitelistSettingsData(isChecked, it.canKill, it.canShow) }
        }
    }

    fun whitelistAppKill(packageName: String, isChecked: Boolean) {
        viewModelScope.launch {
            whitelistAppKillWork(packageName, isChecked)
            // Same pattern as the launch rule, changing only canKill.
            settings[packageName]?.update { WhitelistSettingsData(it.canLaunch, isChecked, it.canShow) }
        }
    }

    fun whitelistAppShow(packageName: String, isChecked: Boolean) {
        // whitelistAppShowIo runs storeShowRule on the IO dispatcher.
        viewModelScope.launch { whitelistAppShowIo(packageName, isChecked) }
    }

    /** Stores the show rule; an app set to hidden leaves the list. */
    suspend fun storeShowRule(packageName: String, isChecked: Boolean) {
        whitelistAppShowWork(packageName, isChecked)
        settings[packageName]?.update { WhitelistSettingsData(it.canLaunch, it.canKill, isChecked) }
        // Removing by package name drops every instance of that package. Checking the rule back to
        // true does not re-add the app until the next fetch.
        if (!isChecked) _appList.update { list -> list.filter { it.packageName != packageName } }
    }
}
