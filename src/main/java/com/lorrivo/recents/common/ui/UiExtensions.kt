/*
 * A permission screen that shows the usage_stats_manual text above caller content, plus an
 * extension that rasterizes a Painter into an ImageBitmap at its intrinsic size.
 */
package com.lorrivo.recents.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.lorrivo.recents.R

@Composable
fun GrantPermissionScreen(
    content: @Composable () -> Unit = {},
) {
    // Insets padding keeps the column clear of the status and navigation bars; children stack from
    // the top, centred horizontally, with the text first.
    Column(
        modifier =
            Modifier
                .statusBarsPadding()
                .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.usage_stats_manual),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onBackground,
        )
        content()
    }
}

fun Painter.toImageBitmap(
    density: Density,
    layoutDirection: LayoutDirection,
): ImageBitmap {
    val intSize = intrinsicSize
    // The bitmap size truncates the intrinsic size, e.g. 24.7 x 24.3 becomes 24 x 24.
    val imageBitmap = ImageBitmap(width = intSize.width.toInt(), height = intSize.height.toInt())
    val canvas = Canvas(imageBitmap)
    val canvasDrawScope = CanvasDrawScope()

    val size = intrinsicSize

    // The scope is given the unrounded intrinsicSize, so the drawing can run up to a pixel past
    // the bitmap edge; density and layoutDirection control how the painter resolves dp and
    // mirroring.
    canvasDrawScope.draw(density, layoutDirection, canvas, size) {
        draw(intrinsicSize)
    }
    return imageBitmap
}
