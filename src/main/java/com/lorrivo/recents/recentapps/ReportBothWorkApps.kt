/*
 * Calls onBothWork once, on whatever thread the calling coroutine is using.
 */
package com.lorrivo.recents.recentapps

suspend fun reportBothWorkApps(onBothWork: ()->Unit) {
    onBothWork.invoke()
}
