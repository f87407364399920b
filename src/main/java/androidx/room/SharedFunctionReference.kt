/*
 * Routes two-argument calls to one of several bound targets: classId picks the branch, and each
 * branch casts the receiver and both arguments to the types it expects. Branches 0 and 2 run a
 * RoomDatabase transaction block as a suspend call. Branch 1 handles a focus-state change on a
 * FocusableNode by pinning or releasing it, telling the nearest focused-bounds observer,
 * refreshing semantics and emitting focus interactions. The other branches start activities or
 * pass a package name and flag to a view model.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package androidx.room

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.FocusedBoundsObserverNode
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.PinnableContainer
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.node.observeReads
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.lorrivo.recents.lastapp.LastAppActivity
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

// Shared function reference; classId selects which bound target is invoked.
class SharedFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    extraFlags: Int,
    val classId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    /**
     * Both parameters are untyped, so a receiver or argument that does not match the branch chosen
     * by classId throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            // The lambda starts directly on continuation p2 without interception, so the result is
            // either the transaction's value or COROUTINE_SUSPENDED.
            0 -> return (suspend { (receiver as RoomDatabase).compatTransactionCoroutineExecute(p1 as suspend () -> Any?) }).startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
            1 -> {
    val impl0 = p1 as FocusStateImpl
    val impl1 = p2 as FocusStateImpl
    val node = receiver as FocusableNode

    // A detached node ignores the change and returns Unit without touching pins, observers or
    // interactions.
    if (!node.isAttached) {
        return Unit
    }

    // All the work below runs only when isFocused differs between the two states; any other change
    // in focus state does nothing.
    val focusChanged = impl1.isFocused != impl0.isFocused
    if (focusChanged) {
        val onFocusChange = node.onFocusChange
        onFocusChange?.invoke(impl1.isFocused)

        val traverseKey = FocusedBoundsObserverNode.TraverseKey

        if (impl1.isFocused) {
            // GAINED FOCUS
            // The lambda run under observeReads may leave nodeRef null; then nothing is pinned and
            // pinnedHandle becomes null.
            val nodeRef = Ref.ObjectRef<PinnableContainer>()
            node.observeReads {
                nodeRef.element = node.currentValueOf(LocalPinnableContainer)
            }

            val pinned = nodeRef.element
            // The handle keeps the node pinned in its container while focused and is stored so
            // that losing focus can release it; with no container found it is null.
            node.pinnedHandle = pinned?.pin()

            val coords = node.globalLayoutCoordinates
            // The nearest observer gets the new bounds while the coordinates and the node are
            // attached.
            if (coords != null && coords.isAttached && node.isAttached) {
                (node.findNearestAncestor(traverseKey) as? FocusedBoundsObserverNode)?.onFocusBoundsChanged(coords)
            }

        } else {
            // LOST FOCUS
            node.pinnedHandle?.release()
            // Cleared after release so a later loss of focus does not release the same handle
            // again.
            node.pinnedHandle = null

            // Passing null tells the observer that no focused bounds exist any more.
            if (node.isAttached) {
                (node.findNearestAncestor(traverseKey) as? FocusedBoundsObserverNode)?.onFocusBoundsChanged(null)
            }
        }

        // Semantics are invalidated on every focus change, gained or lost.
        node.invalidateSemantics()

        val interactionSource = node.interactionSource
        if (interactionSource != null) {
            if (impl1.isFocused) {
                // A Focus still on record is closed with Unfocus first, so the source never holds
                // two open Focus interactions from this node.
                val oldFocus = node.focusedInteraction
                if (oldFocus != null) {
                    interactionSource.tryEmit(FocusInteraction.Unfocus(oldFocus))
                    node.focusedInteraction = null
                }

                val newFocus = FocusInteraction.Focus()
                // tryEmit is used because invoke is not a suspend function.
                interactionSource.tryEmit(newFocus)
                node.focusedInteraction = newFocus

            } else {
                val oldFocus = node.focusedInteraction
                if (oldFocus != null) {
                    interactionSource.tryEmit(FocusInteraction.Unfocus(oldFocus))
                    node.focusedInteraction = null
                }
            }
        }
    }

    return Unit
}
            2 -> return (suspend { (receiver as RoomDatabase).compatTransactionCoroutineExecute(p1 as suspend () -> Any?) }).startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
            // The options Bundle may be null; the Unit from startActivity is returned.
            3 -> return (receiver as LastAppActivity).startActivity(p1 as Intent, p2 as Bundle?)
            4 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            5 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            6 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    // Branches 6, 7 and 8 share this shape and differ only in which whitelist method gets the
    // package name and flag.
    viewModel.whitelistAppLaunch(packageName, displayAppName)
    return Unit
}
            7 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    viewModel.whitelistAppKill(packageName, displayAppName)
    return Unit
}
            8 -> {
    val packageName = p1 as String
    val displayAppName = p2 as Boolean
    val viewModel = receiver as RecentAppsViewModel

    viewModel.whitelistAppShow(packageName, displayAppName)
    return Unit
}
            // Any classId not matched above, including negative ones, falls to else, which behaves
            // like 9.
            9 -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
            else -> return (receiver as RecentAppsActivity).startActivity(p1 as Intent, p2 as Bundle?)
        }
    }
}
