/*
 * A coroutine body that Compose runs as a LaunchedEffect each time the keyboard's visibility
 * flips. On a run where the keyboard is visible, it records in a shared MutableState flag that the
 * keyboard has appeared since the field gained focus. On a run where the keyboard is hidden and
 * that flag is set, it clears focus. The caller supplies the current visibility, the focus manager
 * and the flag. create copies them into a fresh instance for each launch, and invoke calls
 * invokeSuspend at once, because the body never suspends.
 */
package com.lorrivo.recents.common.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusOwner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearFocusOnKeyboardDismissEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean imeVisible;
    public final FocusOwner focusManager;
    public final MutableState keyboardAppearedSinceLastFocused;

    public ClearFocusOnKeyboardDismissEffect(boolean imeVisible, FocusOwner focusManager,
            MutableState keyboardAppearedSinceLastFocused, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.imeVisible = imeVisible;
        this.focusManager = focusManager;
        this.keyboardAppearedSinceLastFocused = keyboardAppearedSinceLastFocused;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClearFocusOnKeyboardDismissEffect effect = (ClearFocusOnKeyboardDismissEffect) create(scope,
                (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume value; a successful one is ignored, since the body makes no
        // suspend call.
        ResultKt.throwOnFailure(result);
        if (imeVisible) {
            // Only marks the flag; clearing waits for a later run where imeVisible is false.
            keyboardAppearedSinceLastFocused.setValue(Boolean.TRUE);
        } else if ((Boolean) keyboardAppearedSinceLastFocused.getValue()) {
            // Keyboard was shown since focus was gained and is now hidden
            focusManager.clearFocus(false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearFocusOnKeyboardDismissEffect(imeVisible, focusManager, keyboardAppearedSinceLastFocused,
                continuation);
    }
}
