package com.lorrivo.recents.settings.menu

/**
 * Content type of a lazy-list row: none, after touching the item at the index as the other
 * content-type lookups do.
 */
class SettingsListItems3(private val id: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

typealias WhitelistAppListItems = SettingsListItems3

/** Key of a lazy-list row: selector applied to the item at the index. */
class ListItemKey(private val id: Int, private val selector: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(items[index])!!
}
