/*
 * Exposes Compose modifiers, measuring, placing, text and node updates as plain top-level
 * functions that SharedUiLambda can call from Java. The measure helpers work as a pair:
 * measureOffset widens the constraints by a padding, and placeShifted moves the child back by one
 * side of it. label sends Text through runComposable with the caller's composer and change bits.
 */
@file:JvmName("UiExtensionsShims")
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package com.lorrivo.recents.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

// Java-callable forms of the Compose calls in SharedUiLambda whose JVM names Java can't spell.

fun contextMenuDivider(colors: ContextMenuColors): Modifier = Modifier
    .padding(vertical = ContextMenuSpec.DividerVerticalPadding)
    .fillMaxWidth()
    .height(ContextMenuSpec.DividerHeight)
    .background(colors.iconColor, RectangleShape)

/**
 * Rounds with the density's scale, so 4.0 dp at density 2.0 gives 8 px.
 */
fun roundToPx(density: Density, dp: Float): Int = with(density) { Dp(dp).roundToPx() }

/**
 * constraints is typed Any and cast here, so any other type throws ClassCastException. offset
 * shifts the constraint bounds by the given amounts.
 */
fun measureOffset(measurable: Measurable, horizontal: Int, vertical: Int, constraints: Any): Placeable =
    measurable.measure((constraints as Constraints).offset(horizontal, vertical))

/** Places the child shifted back by padding, along x when horizontal is 1, else along y. */
fun placeShifted(padding: Int, horizontal: Int, placeable: Placeable): (Placeable.PlacementScope) -> Unit = {
    with(it) { if (horizontal == 1) placeable.place(-padding, 0) else placeable.place(0, -padding) }
}

/**
 * The Int becomes Dp, so paddingAll(m, 16) pads 16dp on all four sides.
 */
fun paddingAll(modifier: Modifier, dp: Int): Modifier = modifier.padding(dp.dp)

/**
 * A null modifier falls back to the plain Modifier companion, and changed is passed through as
 * given.
 */
fun label(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
    runComposable(composer, changed) { Text(text, modifier ?: Modifier) }

/**
 * Updater.set runs block only when the node is new or value differs from the last value set.
 */
fun <V> setNode(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
    Updater<ComposeUiNode>(composer).set(value, block)

/**
 * Updater.reconcile runs block on the current node on every recomposition, whether or not anything
 * changed.
 */
fun reconcileNode(composer: Composer, block: ComposeUiNode.() -> Unit) =
    Updater<ComposeUiNode>(composer).reconcile(block)
