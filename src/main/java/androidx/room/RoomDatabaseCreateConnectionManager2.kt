package androidx.room

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.`FocusableNode$onFocusStateChange$1`
import androidx.compose.foundation.FocusedBoundsObserverNode
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.HitTestResultKt
import androidx.lifecycle.ViewModelKt
import coil.decode.`ImageDecoderDecoder$$ExternalSyntheticLambda17`
import coil.util._Bitmaps
import com.lorrivo.recents.lastapp.LastAppActivity
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import com.lorrivo.recents.recentapps.`RecentAppsViewModel$whitelistAppKill$1`
import com.lorrivo.recents.recentapps.`RecentAppsViewModel$whitelistAppLaunch$1`
import com.lorrivo.recents.recentapps.`RecentAppsViewModel$whitelistAppShow$1`
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.JobKt

// Shared function reference; classId selects which bound target is invoked.
class `RoomDatabase$createConnectionManager$2`(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    extraFlags: Int,
    val classId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags, extraFlags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each classId casts receiver and arguments to its own types, so a mismatched pairing
        // throws ClassCastException. Any id not listed falls through to the same call as 4, 5 and
        // 9.
        when (classId) {
            0 -> return _Bitmaps.compatTransactionCoroutineExecute(receiver as RoomDatabase, p1 as Function1<Continuation<Any?>, Any?>, p2 as Continuation<Any?>)
            1 -> {
    val impl0 = p1 as FocusStateImpl
    val impl1 = p2 as FocusStateImpl
    val node = receiver as FocusableNode

    // A detached node ignores focus changes: no callback, pinning or interaction is emitted, and
    // the change is not replayed later.
    if (!node.isAttached) {
        return Unit
    }

    // Work runs only when the focused flag actually flips, so repeated reports of the same state
    // do nothing.
    val focusChanged = impl1.isFocused != impl0.isFocused
    if (focusChanged) {
        val onFocusChange = node.onFocusChange
        // The callback sees the new state before any pinning or interaction is emitted.
        onFocusChange?.invoke(impl1.isFocused)

        val traverseKey = FocusedBoundsObserverNode.TraverseKey

        if (impl1.isFocused) {
            // GAINED FOCUS
            // mask 3: default context and start
            JobKt.`launch$default`(
                node.coroutineScope,
                null,
                `FocusableNode$onFocusStateChange$1`(node, null),
                3
            )

            // The lambda run under observeReads may leave nodeRef null; then nothing is pinned and
            // pinnedHandle becomes null.
            val nodeRef = Ref.ObjectRef<LazyLayoutPinnableItem>()
            HitTestResultKt.observeReads(
                node,
                `ImageDecoderDecoder$$ExternalSyntheticLambda17`(5, nodeRef, node)
            )

            val pinned = nodeRef.element
            pinned?.pin()
            // The handle is kept so that losing focus releases exactly the item pinned here.
            node.pinnedHandle = pinned

            val coords = node.globalLayoutCoordinates
            // The ancestor lookup needs both the coordinates and the node to still be attached.
            if (coords != null && coords.tail.isAttached && node.isAttached) {
                HitTestResultKt.findNearestAncestor(node, traverseKey)
            }

        } else {
            // LOST FOCUS
            node.pinnedHandle?.release()
            // Clearing the handle means a later loss of focus cannot release it twice.
            node.pinnedHandle = null

            if (node.isAttached) {
                HitTestResultKt.findNearestAncestor(node, traverseKey)
            }
        }

        HitTestResultKt.invalidateSemantics(node)

        val interactionSource = node.interactionSource
        if (interactionSource != null) {
            if (impl1.isFocused) {
                // Any earlier Focus is closed with its own Unfocus first, so at most one Focus is
                // ever outstanding.
                val oldFocus = node.focusedInteraction
                if (oldFocus != null) {
                    node.emitWithFallback(interactionSource, FocusInteraction.Unfocus(oldFocus))
                    node.focusedInteraction = null
                }

                val newFocus = FocusInteraction.Focus()
                node.emitWithFallback(interactionSource, newFocus)
                node.focusedInteraction = newFocus

            } else {
                val oldFocus = node.focusedInteraction
                if (oldFocus != null) {
                    node.emitWithFallback(interactionSource, FocusInteraction.Unfocus(oldFocus))
                    node.focusedInteraction = null
                }
            }
        }
    }

    return Unit
}
            2 -> return _Bitmaps.compatTransactionCoroutineExecute(receiver as RoomDatabase, p1 as Function1<Continuation<Any?>, Any?>, p2 as Continuation<Any?>)
            3 -> return (receiver as LastAppActivity).startActivity(p1 as Intent, p2 as Bundle?)
            4 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            5 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            6 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    // The work runs in the view model's scope and returns Unit at once without waiting for it to
    // finish.
    JobKt.`launch$default`(
        ViewModelKt.getViewModelScope(viewModel),
        null,
        `RecentAppsViewModel$whitelistAppLaunch$1`(viewModel, packageName, displayAppName, null),
        3
    )
    return Unit
}
            7 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    JobKt.`launch$default`(
        ViewModelKt.getViewModelScope(viewModel),
        null,
        `RecentAppsViewModel$whitelistAppKill$1`(viewModel, packageName, displayAppName, null),
        3
    )
    return Unit
}
            8 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    JobKt.`launch$default`(
        ViewModelKt.getViewModelScope(viewModel),
        null,
        `RecentAppsViewModel$whitelistAppShow$1`(viewModel, packageName, displayAppName, null),
        3
    )
    return Unit
}
            9 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            else -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
        }
    }
}
