package com.lorrivo.recents.settings.menu

/**
 * Content type of a lazy-list row: none, after touching the item at the index as the other
 * content-type lookups do.
 */
class ListItemContentType(private val id: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/** Key of a lazy-list row: selector applied to the item at the index. */
class ListItemKey(private val id: Int, private val selector: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(items[index])!!
}
