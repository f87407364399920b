package com.lorrivo.recents.recentapps

/**
 * Only invokes onError, on whatever dispatcher the caller is already using.
 */
suspend fun killEmAll1122(onError: () -> Unit) {
    onError.invoke()
}
