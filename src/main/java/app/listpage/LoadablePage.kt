/*
 * Sets up a list fragment with no refresh, no load more, no net cache and no separate data loader.
 */
package app.listpage

import android.content.Context
import com.torbedor.base.api.Loadable
import ui.statetip.StateTipView

/**
 * 不使用下拉刷新和下拉加载的列表页面
 */
abstract class LoadablePage<Data> : BaseListFragment<Data>() {

    /**
     * Null, so this page supplies no Loadable of its own.
     */
    override val dataLoader: Loadable? = null

    override fun shouldUseNetCache(): Boolean {
        return false
    }

    override fun createLoadMoreView(context: Context): StateTipView? {
        return null
    }

    override fun isSupportLoadMore(): Boolean {
        return false
    }

    override fun isSupportRefresh(): Boolean {
        return false
    }
}
