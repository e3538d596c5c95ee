/*
 * A filter item whose name is rebuilt from its index on every read.
 */
package app.store.widget

class IndexedFilterItem(private val index: Int) : FilterFlowView.FilterItem {
    override val name: String
        get() = "筛选 $index"
}
