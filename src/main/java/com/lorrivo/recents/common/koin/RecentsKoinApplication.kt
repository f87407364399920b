/*
 * Starts the Koin container when the application is created, giving it this Application as the
 * Android context before appModule is loaded into it.
 */
package com.lorrivo.recents.common.koin

import android.app.Application

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

class RecentsKoinApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@RecentsKoinApplication)
        }
        loadKoinModules(appModule)
    }
}
