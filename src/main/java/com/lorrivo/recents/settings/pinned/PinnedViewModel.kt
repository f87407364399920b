/*
 * Keeps the pinned-apps screen's state in three state flows: the installed apps (null until first
 * loaded), the stored pinned entries, and a flag that is set only from outside. Loads and
 * repository writes run on the IO dispatcher. pinOrUnpinApp writes a change and then reloads the
 * pinned list, so the pinned flow follows the database rather than being edited in place. Readers
 * observe the public read-only views of the private mutable flows.
 */
package com.lorrivo.recents.settings.pinned

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.recentapps.pinned.db.addPinned
import com.lorrivo.recents.recentapps.pinned.db.getAllPinned
import com.lorrivo.recents.recentapps.pinned.db.removePinned
import com.lorrivo.recents.settings.SettingsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pinned apps screen: the installed apps and which of them are pinned.
 */
class PinnedViewModel(
    private val appsAccessor: AppsAccessor,
    private val pinnedRepository: PinnedRepository,
    val settingsHolder: SettingsHolder,
    shizukuManager: ShizukuManager,
    application: Application,
) : ViewModel() {
    private val _appList = MutableStateFlow<List<App>?>(null)
    val appList: StateFlow<List<App>?> = _appList
    private val _pinned = MutableStateFlow<List<PinnedAppDetails>>(emptyList())
    val pinned: StateFlow<List<PinnedAppDetails>> = _pinned
    private val _isPinned = MutableStateFlow(false)
    /** Whether any listed app is pinned. */
    val isPinned: StateFlow<Boolean> = _isPinned

    /**
     * Scans the latest loaded pinned list, so it answers false until loadPinned has finished.
     */
    fun getIsPinned(packageName: String): Boolean = _pinned.value.any { it.packageName == packageName }

    fun setIsPinned(value: Boolean) {
        _isPinned.value = value
    }

    suspend fun getApps(thisPackageName: String) {
        startFetchSettings(this)
        startFetchAppList(this, thisPackageName)
    }

    fun pinOrUnpinApp(app: App) {
        viewModelScope.launch(Dispatchers.IO) {
            val details = PinnedAppDetails(app)
            // Membership uses PinnedAppDetails equality, so a tap on a pinned app removes it and a
            // tap on any other app adds it.
            if (details in _pinned.value) pinnedRepository.removePinned(details) else pinnedRepository.addPinned(details)
            fetchSettingsTask(this@PinnedViewModel)
        }
    }

    internal suspend fun loadPinned() = withContext(Dispatchers.IO) {
        // A null result from the repository becomes an empty list, which keeps the flow non-null.
        _pinned.value = pinnedRepository.getAllPinned().orEmpty()
    }

    internal suspend fun loadApps(thisPackageName: String) = withContext(Dispatchers.IO) {
        // Copies the result into a new ArrayList before publishing it.
        _appList.value = ArrayList(appsAccessor.getInstalledApps(thisPackageName))
    }
}

suspend fun fetchSettingsTask(model: PinnedViewModel) = model.loadPinned()

suspend fun fetchAppListTask(model: PinnedViewModel, thisPackageName: String) = model.loadApps(thisPackageName)
