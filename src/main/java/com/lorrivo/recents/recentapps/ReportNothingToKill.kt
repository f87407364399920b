/*
 * Calls onError once; killEmAllWork reaches this on the main dispatcher when nothing was killed.
 */
package com.lorrivo.recents.recentapps

suspend fun reportNothingToKill(onError: () -> Unit) {
    onError.invoke()
}
