/*
 * Plain data holder for one package's launch, kill and show flags.
 */
package com.lorrivo.recents.settings.whitelist.db

data class PackageSettings(
    val packageName: String,
    val canLaunch: Boolean,
    val canKill: Boolean,
    val canShow: Boolean
)
