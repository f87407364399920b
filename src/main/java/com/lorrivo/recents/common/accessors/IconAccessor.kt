@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.common.accessors

import android.content.pm.PackageManager
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

/**
 * Loads app icons as bitmaps; null when the package is unknown or its icon can't be drawn.
 */
class IconAccessor(private val packageManager: PackageManager) {
    fun getIcon(packageName: String): AndroidImageBitmap? = try {
        packageManager.getApplicationIcon(packageName).toBitmap().asImageBitmap() as AndroidImageBitmap
    } catch (e: Exception) {
        null
    }
}
