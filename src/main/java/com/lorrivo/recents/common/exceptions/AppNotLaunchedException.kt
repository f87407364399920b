package com.lorrivo.recents.common.exceptions

/**
 * Thrown when no previous app can be launched.
 */
class AppNotLaunchedException : Exception()
