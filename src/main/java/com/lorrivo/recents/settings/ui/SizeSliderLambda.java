/*
 * Recomposition entry that calls SizeSlider again with the value, label, range and change callback
 * captured at construction. It does not read flagsArg.
 */
package com.lorrivo.recents.settings.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SizeSliderLambda implements Function2 {
    public final float value;
    public final String label;
    public final ClosedFloatingPointRange range;
    public final Function1 onValueChange;

    /**
     * The trailing int parameter is not stored.
     */
    public SizeSliderLambda(float f, String str, ClosedFloatingPointRange closedFloatRange, Function1 function1, int i) {
        this.value = f;
        this.label = str;
        this.range = closedFloatRange;
        this.onValueChange = function1;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        GapComposer composer = (GapComposer) composerArg;
        // The flags passed to SizeSlider come from updateChangedFlags applied to the constant 1,
        // not from the caller.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        UiSettingsScreenKt.SizeSlider(this.value, this.label, this.range, this.onValueChange, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
