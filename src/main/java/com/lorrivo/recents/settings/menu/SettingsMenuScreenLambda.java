/*
 * Composable lambda whose behaviour is chosen by variant at construction. One branch re-enters
 * SettingsMenuScreen with a captured navigation controller, list, view model and callback. The
 * other lays out a box and emits the content lambda and a text context menu as its children. Both
 * constructors fill the same generic fields with different types, and invoke casts them back by
 * variant, so a field must be read only in the branch that matches the constructor that set it.
 */
package com.lorrivo.recents.settings.menu;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.navigation.NavHostController;

import com.lorrivo.recents.recentapps.RecentAppsItemStateLambda;
import com.lorrivo.recents.settings.whitelist.SettingsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.lorrivo.recents.common.ui.UiExtensionsShims;

public final class SettingsMenuScreenLambda implements Function2 {
    // 0: renders the settings menu screen, 1: renders a box with a context menu
    public final int variant;
    public final Modifier modifier;
    /**
     * Holds the NavHostController for variant 0, or the MutableState given to the position
     * callback for variant 1.
     */
    public final Object stateOrController;
    /**
     * Holds the settings list for variant 0, or the content lambda composed inside the box for
     * variant 1.
     */
    public final Object contentOrList;
    /**
     * Holds the SettingsViewModel for variant 0, or the context menu provider for variant 1.
     */
    public final Object providerOrModel;
    /**
     * Passed to SettingsMenuScreen in variant 0 and to ContextMenu in variant 1.
     */
    public final Function0 action;

    public SettingsMenuScreenLambda(Modifier modifier, MutableState mutableState, ComposableLambdaImpl composableLambdaImpl, BasicTextContextMenuProvider basicTextContextMenuProvider, Function0 function0) {
        this.variant = 1;
        this.modifier = modifier;
        this.stateOrController = mutableState;
        this.contentOrList = composableLambdaImpl;
        this.providerOrModel = basicTextContextMenuProvider;
        this.action = function0;
    }

    public SettingsMenuScreenLambda(Modifier modifier, NavHostController navHostController, List list, SettingsViewModel settingsViewModel, Function0 function0, int i) {
        this.variant = 0;
        this.modifier = modifier;
        this.stateOrController = navHostController;
        this.contentOrList = list;
        this.providerOrModel = settingsViewModel;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.variant) {
            case 0: {
                GapComposer composer = (GapComposer) composerArg;
                // flagsArg is not read here; the flags passed on come from updateChangedFlags
                // applied to the constant 1.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Modifier modifier = this.modifier;
                NavHostController navHostController = (NavHostController) this.stateOrController;
                List list = (List) this.contentOrList;
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.providerOrModel;
                SettingsMenuScreenKt.SettingsMenuScreen(modifier, navHostController, list, settingsViewModel, this.action, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                // The composer decides from the incoming flag bits whether the body must run; when
                // it need not, the whole group is skipped.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object remembered = composer.rememberedValue();
                    // On first composition the slot holds the Empty sentinel, so the callback is
                    // built and stored once. Later recompositions reuse that same instance, so the
                    // onGloballyPositioned modifier input does not change between passes.
                    if (remembered == Composer.Companion.getEmpty()) {
                        RecentAppsItemStateLambda positionCallback = new RecentAppsItemStateLambda((MutableState) this.stateOrController, 2);
                        composer.updateRememberedValue(positionCallback);
                        remembered = positionCallback;
                    }
                    Function1 function1 = (Function1) remembered;
                    Modifier positionedModifier = OnGloballyPositionedModifierKt.onGloballyPositioned(this.modifier, function1);
                    // Uses top-start alignment with propagateMinConstraints set to true, so the
                    // box passes its minimum constraints on to its children.
                    MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), true);
                    // Narrows the 64-bit composite key hash to an int for the node.
                    int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    Object localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, positionedModifier);
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    // A new layout node is created while the composer is inserting; otherwise the
                    // existing node at this position is reused.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // The measure policy, locals, key hash and modifier are applied to the node
                    // before any child is emitted, so the children compose inside a fully
                    // configured box.
                    UiExtensionsShims.setNode(composer, measurePolicy, (Function2) ComposeUiNode.Companion.getSetMeasurePolicy());
                    UiExtensionsShims.setNode(composer, localMap, (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    UiExtensionsShims.setNode(composer, compositeKeyHash, (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash());
                    UiExtensionsShims.reconcileNode(composer, (Function1) ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    UiExtensionsShims.setNode(composer, materializedModifier, (Function2) ComposeUiNode.Companion.getSetModifier());
                    ((ComposableLambdaImpl) this.contentOrList).invoke(composer, 0);
                    ((BasicTextContextMenuProvider) this.providerOrModel).ContextMenu(this.action, composer, 6);
                    // Closes the node only after both the content lambda and the context menu have
                    // been emitted, so both become children of this box.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
