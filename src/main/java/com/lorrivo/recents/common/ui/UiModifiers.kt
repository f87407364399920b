@file:Suppress("UNCHECKED_CAST")

package com.lorrivo.recents.common.ui

import android.view.SoundEffectConstants
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalView

/** Plays the click sound when the element gains focus, as a tap on it does. */
fun Modifier.clickSound(): Modifier = composed {
    val view = LocalView.current
    onFocusChanged { if (it.isFocused) view.playSoundEffect(SoundEffectConstants.CLICK) }
}

/** Clears focus once the keyboard that appeared while focused is dismissed. */
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier =
    composed(factory = SharedUiLambda(0).uncheckedCast())

/** Any object as the type its caller expects, for compiled lambdas handed to composables. */
fun <T> Any.uncheckedCast(): T = this as T

/** Runs content in the given composer, as compiled code calls a composable. */
fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)
