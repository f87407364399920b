/*
 * Packs many unrelated one-argument callbacks into one Function1 class, and the integer classId
 * chosen at construction picks which branch invoke runs. The branches rebuild saved Compose text
 * style values, walk Navigation destination trees, create view models from CreationExtras, build
 * fade transitions, read SQLite statement rows, register the app's Koin definitions in a module,
 * and derive keys from App objects. An instance holds nothing but classId, so it can be reused for
 * any number of calls. The caller must pass the argument type the chosen branch casts to, or
 * invoke throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package androidx.room

import android.content.Context
import android.content.ContextWrapper

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.emojiSupportMatchSaver
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextMotion.Linearity
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.compose.BackStackEntryIdViewModel
import androidx.navigation.compose.ComposeNavGraphNavigator.ComposeNavGraph
import androidx.navigation.compose.ComposeNavigator.Destination
import androidx.navigation.internal.NavBackStackEntryImpl.SavedStateViewModel
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.window.layout.WindowMetricsCalculator

import coil.compose.AsyncImagePainter.State
import androidx.room.util.getColumnIndexOrThrow

import com.scottyab.rootbeer.RootBeer
import com.lorrivo.recents.common.accessors.AppKiller
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.DumpsysFetcher
import com.lorrivo.recents.common.accessors.IconAccessor
import com.lorrivo.recents.common.accessors.IntentSender
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.db.RecentsDao_Impl
import com.lorrivo.recents.common.db.RecentsDatabase
import com.lorrivo.recents.common.koin.KoinDefinition
import com.lorrivo.recents.entry.EntryViewModel
import com.lorrivo.recents.lastapp.LastAppViewModel
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import com.lorrivo.recents.recentapps.pinned.db.PinnedEntry
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.advanced.AdvancedSettingsViewModel
import com.lorrivo.recents.settings.pinned.PinnedViewModel
import com.lorrivo.recents.settings.ui.UiSettingsViewModel
import com.lorrivo.recents.settings.whitelist.SettingsViewModel
import com.lorrivo.recents.settings.whitelist.WhitelistViewModel
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Shared lambda whose behaviour is selected by classId.
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class SharedLambda : Function1<Any?, Any?> {
    /**
     * Set once by the constructor and never changed. Values 0 through 28 each select a named
     * branch, and any other value falls through to the final App branch of invoke.
     */
    @JvmField
    val classId: Int

    constructor(classId: Int) : super() {
        this.classId = classId
    }

    // The database itself is not kept; this form always selects the config callback.
    constructor(database: RoomDatabase) : this(0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (this.classId) {
            0 -> {
                o as DatabaseConfiguration
                throw NotImplementedError()
            }

            1 -> {
                // Rebuilds a paragraph style from a two-element saved list. Index 0 is the
                // font-padding flag and index 1 is the saved emoji match, which goes through
                // emojiSupportMatchSaver unless it is false or null. For example, [true, s] gives
                // PlatformParagraphStyle(restore(s), true).
                val list = o as List<Any?>
                val includeFontPadding = (list[0] as Boolean?)!!
                val saved = list[1]
                val match = if (saved == false || saved == null) {
                    null
                } else {
                    emojiSupportMatchSaver.restore(saved) as EmojiSupportMatch
                }
                PlatformParagraphStyle(match!!, includeFontPadding)
            }

            // Wraps the raw int back into EmojiSupportMatch. No range check is made here, and
            // branches 3 and 5 behave the same way for their types.
            2 -> EmojiSupportMatch(o as Int)

            3 -> LineBreak(o as Int)

            4 -> {
                // Restores TextMotion from a [linearity, subpixel flag] list. It passes the first
                // element to a new branch-5 instance, so the int-to-Linearity rule lives in a
                // single branch.
                val list = o as List<Any?>
                val saved = list[0]
                val linearity = if (saved == false || saved == null) {
                    null
                } else {
                    SharedLambda(5).invoke(saved) as Linearity
                }
                linearity!!
                val subpixelTextPositioning = (list[1] as Boolean?)!!
                TextMotion(linearity, subpixelTextPositioning)
            }

            5 -> Linearity(o as Int)

            6 -> {
                // Unwraps exactly one layer of ContextWrapper and returns null for a plain
                // Context, which gives a chain walk built on repeated calls a defined end.
                val context = o as Context
                if (context is ContextWrapper) context.baseContext else null
            }

            7 -> {
                // Performs the same one-layer unwrap as branch 6 under a separate id.
                val context = o as Context
                if (context is ContextWrapper) context.baseContext else null
            }

            8 -> {
                // The extras are not read, and every call creates a new NavControllerViewModel.
                o as CreationExtras
                NavControllerViewModel()
            }

            // Gives null for a destination with no parent graph, such as the root graph.
            9 -> (o as NavDestination).parent

            10 -> {
                // For a graph, looks up its start destination through the impl by startDestId. A
                // destination that is not a graph returns null.
                val destination = o as NavDestination
                if (destination is NavGraph) {
                    val impl = destination.impl
                    impl.findNode(impl.startDestId)
                } else {
                    null
                }
            }

            // Derives a SavedStateHandle from the extras, so each created view model receives its
            // own handle.
            11 -> BackStackEntryIdViewModel((o as CreationExtras).createSavedStateHandle())

            12 -> {
                o as AnimatedContentTransitionScopeImpl<*>
                // Uses a 700 ms tween, the same length as the fade-out in branch 14, so entering
                // and leaving content fade over equal time.
                fadeIn(tween(700))
            }

            13 -> {
                // The target entry's destination is cast to the composable Destination type, so
                // this branch expects the incoming screen to be a composable destination.
                val destination = ((o as AnimatedContentTransitionScopeImpl<*>).targetState as NavBackStackEntry).destination
                val composeDestination = destination as Destination
                // Neither destination kind supplies a transition, so the walk yields nothing.
                for (entry in composeDestination.hierarchy) {
                    if (entry is Destination) {
                        continue
                    }
                    if (entry is ComposeNavGraph) {
                        continue
                    }
                }
                null
            }

            14 -> {
                o as AnimatedContentTransitionScopeImpl<*>
                fadeOut(tween(700))
            }

            // Returns the entry's own string id, which identifies one back stack entry rather than
            // the destination it shows.
            15 -> (o as NavBackStackEntry).id

            16 -> SavedStateViewModel((o as CreationExtras).createSavedStateHandle())

            17 -> {
                // Returns the parent only when this destination is the parent's start destination.
                // For example, a destination with id 5 under a graph whose start id is 5 gives
                // that graph, while id 6 gives null.
                val destination = o as NavDestination
                val parent = destination.parent
                if (parent != null && parent.startDestinationId == destination.id) parent else null
            }

            18 -> {
                // Applies the same start-destination parent rule as branch 17.
                val destination = o as NavDestination
                val parent = destination.parent
                if (parent != null && parent.startDestinationId == destination.id) parent else null
            }

            19 -> (o as NavDestination).id

            // Advances the statement by one row and returns whether a row was produced. A result
            // of false means the rows are exhausted.
            20 -> (o as SQLiteStatement).step()

            21 -> {
                // Collects column 0 of every remaining row as an Int into a set, so a repeated
                // value appears once. The statement is not closed here, so closing it stays with
                // the caller.
                val statement = o as SQLiteStatement
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }

            22 -> o as WindowMetricsCalculator

            23 -> o as State?

            24 -> {
                // Reads every row of the pinned table into PinnedEntry objects. It resolves the
                // column indexes by name once before the loop, so the column order in the table
                // does not matter, and a missing column throws before any row is read.
                val connection = o as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM pinned")
                // The finally block closes the statement on the normal return and also when an
                // index lookup or a row read throws.
                try {
                    val packageIdIndex = getColumnIndexOrThrow(statement, "packageId")
                    val packageNameIndex = getColumnIndexOrThrow(statement, "packageName")
                    val userIndex = getColumnIndexOrThrow(statement, "user")
                    val result = ArrayList<PinnedEntry>()
                    while (statement.step()) {
                        val packageId = statement.getText(packageIdIndex)
                        val packageName = statement.getText(packageNameIndex)
                        // The user column is read as a long and narrowed to Int for PinnedEntry.
                        val user = statement.getLong(userIndex).toInt()
                        result.add(PinnedEntry(packageId, packageName, user))
                    }
                    result
                } finally {
                    statement.close()
                }
            }

            25 -> {
                // Registers the app's definitions in the given module. View models are registered
                // as factories, which build a new instance on each request, and the other types
                // are registered as singletons, which are built once per container. Every
                // definition uses the root scope qualifier and no named qualifier, so lookups go
                // by class alone.
                val module = o as Module
                val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
                val factory = Kind.Factory
                val singleton = Kind.Singleton
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LastAppViewModel::class, null, KoinDefinition(6), factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RecentAppsViewModel::class, null, KoinDefinition(7), factory)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RootBeer::class, null, KoinDefinition(17), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, IntentSender::class, null, KoinDefinition(18), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AppsAccessor::class, null, KoinDefinition(19), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, IconAccessor::class, null, KoinDefinition(20), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AppKiller::class, null, KoinDefinition(0), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RecentsDatabase::class, null, KoinDefinition(21), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RecentsDao_Impl::class, null, KoinDefinition(22), singleton)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, WhitelistViewModel::class, null, KoinDefinition(8), factory)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, WhitelistRepository::class, null, KoinDefinition(1), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, ShizukuManager::class, null, KoinDefinition(2), singleton)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, UiSettingsViewModel::class, null, KoinDefinition(9), factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsViewModel::class, null, KoinDefinition(10), factory)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsHolder::class, null, KoinDefinition(3), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsHolder::class, null, KoinDefinition(23), singleton)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DumpsysFetcher::class, null, KoinDefinition(4), singleton)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AdvancedSettingsViewModel::class, null, KoinDefinition(11), factory)))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, PinnedRepository::class, null, KoinDefinition(5), singleton)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PinnedViewModel::class, null, KoinDefinition(12), factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, EntryViewModel::class, null, KoinDefinition(13), factory)))
                // Returns Unit because this branch works only by mutating the module it was given.
                Unit
            }

            // Keys an app by its package name alone. Branch 27 does the same under a separate id.
            26 -> (o as App).packageName

            27 -> (o as App).packageName

            28 -> {
                // Builds the key from the package name followed by the string form of isWorkApp,
                // so two App objects with the same package name but different isWorkApp values get
                // different keys.
                val app = o as App
                "${app.packageName}${app.isWorkApp}"
            }

            else -> {
                // Any classId not matched above lands here. This branch only checks that the
                // argument is an App and returns Unit.
                o as App
                Unit
            }
        }
    }
}
