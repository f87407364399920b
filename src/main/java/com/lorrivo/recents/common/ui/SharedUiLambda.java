/*
 * Runs one of eight three-argument bodies chosen by classId, and returns Unit for any other id.
 * The bodies are a focus-event modifier that clears focus when the keyboard is dismissed, a
 * context-menu divider, two measure policies that strip semantics-bounds padding, three text
 * labels and an empty swipe background. The composable bodies read arg1 as the composer and arg2
 * as a changed-flags int, and skip their work when shouldExecute says so. The focus body keeps two
 * remembered MutableStates, "focused" and "keyboard appeared since focus". It shares the second
 * with ClearFocusOnKeyboardDismissEffect, which it relaunches whenever keyboard visibility
 * changes.
 */
package com.lorrivo.recents.common.ui;

import android.view.View;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuSpec;
import androidx.compose.foundation.layout.AndroidWindowInsets;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusOwner;
import androidx.compose.ui.focus.FocusEventModifierKt;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.res.StringResources_androidKt;

import com.lorrivo.recents.R;

import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SharedUiLambda implements Function3 {
    /**
     * Fixed at construction, so an instance always acts as the same lambda.
     */
    public final int classId;

    public SharedUiLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        // Empty alignment-line map that both measure cases pass to layout.
        java.util.Map emptyMap = MapsKt.emptyMap();
        Modifier.Companion companion = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        switch (classId) {
            case 0:
                {
                    // Clears focus once the keyboard that appeared while focused is dismissed
                    Modifier modifier = (Modifier) arg0;
                    GapComposer composer = (GapComposer) arg1;
                    // Groups the remembered slots so their order stays stable across
                    // recompositions; endReplaceGroup closes it just before the return.
                    composer.startReplaceGroup(1701668527);
                    Object empty = Composer.Companion.getEmpty();
                    // rememberedValue yields slots in order, so isFocused and then the keyboard
                    // flag must be read in this sequence on every composition; Empty means first
                    // composition, and a new false state is stored.
                    Object focusedValue = composer.rememberedValue();
                    if (focusedValue == empty) {
                        focusedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(focusedValue);
                    }
                    MutableState isFocused = (MutableState) focusedValue;
                    Object appearedValue = composer.rememberedValue();
                    if (appearedValue == empty) {
                        appearedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(appearedValue);
                    }
                    MutableState keyboardAppearedSinceLastFocused = (MutableState) appearedValue;
                    // Insets are observed and the effect launched only while focused; losing focus
                    // swaps in the empty group, so Compose disposes the insets DisposableEffect
                    // and cancels the LaunchedEffect.
                    if ((Boolean) isFocused.getValue()) {
                        composer.startReplaceGroup(908253317);
                        View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
                        WindowInsetsHolder insetsHolder = WindowInsetsHolder.Companion.getOrCreateFor(view);
                        // The disposable lambda captures both insetsHolder and view, so it is
                        // rebuilt when either instance changes.
                        boolean insetsChanged = composer.changedInstance(insetsHolder) | composer.changedInstance(view);
                        Object disposable = composer.rememberedValue();
                        if (insetsChanged || disposable == empty) {
                            disposable = (Function1<Object, DisposableEffectResult>) scope -> { insetsHolder.incrementAccessors(view); return () -> insetsHolder.decrementAccessors(view); };
                            composer.updateRememberedValue(disposable);
                        }
                        // Keyed on insetsHolder, so incrementAccessors and decrementAccessors stay
                        // paired per holder; a new holder disposes the old pairing and starts
                        // another.
                        EffectsKt.DisposableEffect(insetsHolder, (Function1) disposable, composer, 0);
                        AndroidWindowInsets ime = insetsHolder.getIme();
                        composer.consume(CompositionLocalsKt.getLocalDensity());
                        // The keyboard counts as visible when the IME bottom inset is above zero,
                        // e.g. 0 px hidden versus 800 px shown.
                        boolean imeVisible = ime.getInsets$foundation_layout().bottom > 0;
                        FocusOwner focusManager = (FocusOwner) composer.consume(CompositionLocalsKt.getLocalFocusManager());
                        // A new effect object is built when imeVisible or the focus manager
                        // changes, so it carries the current visibility.
                        boolean effectChanged = composer.changed(imeVisible) | composer.changedInstance(focusManager);
                        Object effect = composer.rememberedValue();
                        if (effectChanged || effect == empty) {
                            effect = new ClearFocusOnKeyboardDismissEffect(imeVisible, focusManager,
                                    keyboardAppearedSinceLastFocused, null);
                            composer.updateRememberedValue(effect);
                        }
                        // Keyed on imeVisible, so the effect runs on entering this group and again
                        // on each show or hide. Trace: focus gained, then the keyboard shows and
                        // sets the flag, then it hides and focus is cleared.
                        EffectsKt.LaunchedEffect(Boolean.valueOf(imeVisible), (Function2) effect, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        // A key distinct from the focused branch, so switching branches replaces
                        // the group instead of reusing its slots.
                        composer.startReplaceGroup(908574291);
                        composer.endReplaceGroup();
                    }
                    // Remembered once; the callback reads and writes the two states directly, so
                    // it stays current without being rebuilt.
                    Object onFocus = composer.rememberedValue();
                    if (onFocus == empty) {
                        // Acts only on a real focus change and resets the keyboard flag each time,
                        // so a keyboard shown during an earlier focus cannot clear the next one.
                        onFocus = (Function1<FocusState, Unit>) state -> { if (state.isFocused() != (Boolean) isFocused.getValue()) { isFocused.setValue(state.isFocused()); keyboardAppearedSinceLastFocused.setValue(Boolean.FALSE); } return Unit.INSTANCE; };
                        composer.updateRememberedValue(onFocus);
                    }
                    Modifier result = FocusEventModifierKt.onFocusEvent(modifier, (Function1) onFocus);
                    composer.endReplaceGroup();
                    return result;
                }
            case 1:
                {
                    // Context menu divider
                    ContextMenuColors colors = (ContextMenuColors) arg0;
                    GapComposer composer = (GapComposer) arg1;
                    int changed = (Integer) arg2;
                    // The bits under mask 6 describe colors; if neither is set, the composer is
                    // asked, giving 4 for changed and 2 for unchanged.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(colors) ? 4 : 2;
                    }
                    // Skipping is allowed only when changed & 0x13 equals 18: colors known
                    // unchanged, bit 16 set, bit 1 clear. For example, 18 may skip, while 20
                    // (colors changed) runs.
                    if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
                        BoxKt.Box(UiExtensionsShims.contextMenuDivider(colors), composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    // Measures with horizontal semantics bounds padding removed from the width
                    MeasureScope scope = (MeasureScope) arg0;
                    Measurable measurable = (Measurable) arg1;
                    Constraints constraints = (Constraints) arg2;
                    // Padding is rounded to whole pixels once, then doubled for both sides.
                    int padding = UiExtensionsShims.roundToPx(scope, AccessibilityUtilKt.getHorizontalSemanticsBoundsPadding());
                    int totalPadding = padding * 2;
                    Placeable placeable = UiExtensionsShims.measureOffset(measurable, totalPadding, 0, constraints);
                    // The reported width removes the total padding again, e.g. padding 4 px gives
                    // totalPadding 8, so a 108 px placeable lays out at 100 px with its height
                    // unchanged.
                    return scope.layout(placeable.getWidth() - totalPadding, placeable.getHeight(), emptyMap,
                            UiExtensionsShims.placeShifted(padding, 1, placeable));
                }
            case 3:
                {
                    // Measures with vertical semantics bounds padding removed from the height
                    MeasureScope scope = (MeasureScope) arg0;
                    Measurable measurable = (Measurable) arg1;
                    Constraints constraints = (Constraints) arg2;
                    // Same scheme on the vertical axis: e.g. padding 3 px removes 6 px from the
                    // height while the width passes through.
                    int padding = UiExtensionsShims.roundToPx(scope, AccessibilityUtilKt.getVerticalSemanticsBoundsPadding());
                    int totalPadding = padding * 2;
                    Placeable placeable = UiExtensionsShims.measureOffset(measurable, 0, totalPadding, constraints);
                    return scope.layout(placeable.getWidth(), placeable.getHeight() - totalPadding, emptyMap,
                            UiExtensionsShims.placeShifted(padding, 0, placeable));
                }
            case 4:
                {
                    // "Kill all apps" button label
                    GapComposer composer = (GapComposer) arg1;
                    int changed = (Integer) arg2;
                    // Mask 0x11 checks only bits 1 and 16, since this body has no parameter of its
                    // own to compare; changed equal to 16 lets it skip.
                    if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                        UiExtensionsShims.label(StringResources_androidKt.stringResource(R.string.kill_all_apps, composer, 0), null, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    // "Done" button label
                    GapComposer composer = (GapComposer) arg1;
                    int changed = (Integer) arg2;
                    if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                        // The padding is built on the bare Modifier companion, so the label
                        // receives no modifier from the caller.
                        Modifier modifier = UiExtensionsShims.paddingAll(companion, 16);
                        UiExtensionsShims.label(StringResources_androidKt.stringResource(R.string.done, composer, 0), modifier, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    // Empty swipe-to-dismiss background
                    GapComposer composer = (GapComposer) arg1;
                    int changed = (Integer) arg2;
                    // Emits nothing whether it executes or not; skipToGroupEnd is called only on
                    // the skip path.
                    if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    // Upper-cased "Kill" button label
                    GapComposer composer = (GapComposer) arg1;
                    int changed = (Integer) arg2;
                    if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                        // Locale.ROOT gives the same upper-casing on every device locale, avoiding
                        // language-specific rules such as the Turkish dotted i.
                        String label = StringResources_androidKt.stringResource(R.string.kill, composer, 0).toUpperCase(Locale.ROOT);
                        UiExtensionsShims.label(label, null, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                // No-op app callback
                return unit;
        }
    }
}
