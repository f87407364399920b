package com.lorrivo.recents.recentapps

/**
 * Fixed behaviour of the recent apps screen.
 */
object RecentApps {
    data class Settings(val removeAppsOnKill: Boolean) {
        companion object {
            /** A killed app keeps its tile and loses its running dot. */
            val default = Settings(removeAppsOnKill = false)
        }
    }
}
