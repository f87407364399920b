/*
 * Each time the screen resumes, asks the view model on a background thread to launch the last app,
 * opening the recent apps list when that throws AppNotLaunchedException.
 */
package com.lorrivo.recents.lastapp

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import com.lorrivo.recents.common.exceptions.AppNotLaunchedException
import com.lorrivo.recents.recentapps.RecentAppsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class LastAppActivity : AppCompatActivity() {
    /**
     * Built on first access without locking, from the shared launcher, the recent-apps wrapper and
     * this app's own package name.
     */
    private val viewModel: LastAppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        LastAppViewModel(
            App.appLauncher,
            App.recentAppsWrapper,
            PackageName(packageName)
        )
    }

    override fun onResume() {
        super.onResume()

        // Launched on every resume, so the work repeats each time; the job is cancelled when the
        // lifecycle is destroyed.
        lifecycle.coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // The view model hands intents back through onNext, which calls startActivity.
                    viewModel.launchLastApp(packageName = packageName, onNext = ::startActivity)
                } catch (ex: AppNotLaunchedException) {
                    // No previous app could be launched, show the recent apps list instead
                    startActivity(Intent(this@LastAppActivity, RecentAppsActivity::class.java))
                }
            }
        }
    }
}
