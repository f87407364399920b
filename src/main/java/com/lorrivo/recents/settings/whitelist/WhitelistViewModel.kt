/*
 * Loads the installed apps together with each app's stored whitelist rules and keeps one state
 * flow of rules per package, which the screen's rows collect. Each toggle method launches a
 * coroutine that first saves the new value through the repository and then updates that package's
 * flow, so the screen reflects a change only after it is written. The privilege flag is read from
 * the Shizuku manager, and read again when the permission request answers.
 */
package com.lorrivo.recents.settings.whitelist

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.getEntry
import com.lorrivo.recents.settings.whitelist.db.setKilling
import com.lorrivo.recents.settings.whitelist.db.setLaunching
import com.lorrivo.recents.settings.whitelist.db.setShowing
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The whitelist screen's installed apps, each with its stored rule, and the privilege state.
 */
class WhitelistViewModel(
    private val appsAccessor: AppsAccessor,
    private val whitelistRepository: WhitelistRepository,
    val settingsHolder: SettingsHolder,
    private val shizukuManager: ShizukuManager,
    private val application: Application,
) : ViewModel() {
    private val _appList = MutableStateFlow<List<App>?>(null)
    val appList: StateFlow<List<App>?> = _appList
    private val _hasPrivileges = MutableStateFlow(false)
    val hasPrivileges: StateFlow<Boolean> = _hasPrivileges
    /**
     * This is a concurrent map because refreshPackages fills it on an IO thread while the screen
     * reads it from composition.
     */
    val settings: MutableMap<String, MutableStateFlow<WhitelistSettingsData>> = ConcurrentHashMap()

    suspend fun refreshPackages(thisPackageName: String) = withContext(Dispatchers.IO) {
        val apps = appsAccessor.getInstalledApps(thisPackageName)
        for (app in apps) {
            val entry = whitelistRepository.getEntry(app.packageName)
            // A package with no stored entry, or with a null field, defaults to allowed. Each
            // refresh puts a new flow into the map for the package.
            settings[app.packageName] = MutableStateFlow(
                WhitelistSettingsData(entry?.canLaunch ?: true, entry?.canKill ?: true, entry?.canShow ?: true)
            )
        }
        // Published after the loop, so every listed app already has its flow in settings by the
        // time the list appears.
        _appList.value = apps
    }

    /** Reads the privilege state, asking Shizuku for its permission when it may still be given. */
    fun checkPrivileges() {
        _hasPrivileges.value = shizukuManager.hasPrivileges()
        shizukuManager.requestPermission(application.packageName) { _, _ ->
            _hasPrivileges.value = shizukuManager.hasPrivileges()
        }
    }

    fun whitelistAppLaunch(packageName: String, checked: Boolean) {
        viewModelScope.launch {
            whitelistRepository.setLaunching(packageName, checked)
            // For a package missing from the map, the value is still saved but there is no flow to
            // update. The other two fields keep their current values.
            settings[packageName]?.update { WhitelistSettingsData(checked, it.canKill, it.canShow) }
        }
    }

    fun whitelistAppKill(packageName: String, checked: Boolean) {
        viewModelScope.launch {
            whitelistRepository.setKilling(packageName, checked)
            settings[packageName]?.update { WhitelistSettingsData(it.canLaunch, checked, it.canShow) }
        }
    }

    fun whitelistAppShow(packageName: String, checked: Boolean) {
        viewModelScope.launch {
            whitelistRepository.setShowing(packageName, checked)
            settings[packageName]?.update { WhitelistSettingsData(it.canLaunch, it.canKill, checked) }
        }
    }
}
