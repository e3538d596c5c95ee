/*
 * Holds a rank category nav screen's repo, toolbar height and selected top-level index, and looks
 * up one category by id from the repo's loaded list.
 */
package app.bookstore.rank

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.channel.bookstore.RankCategory
import app.exposure.AppViewModel
import com.torbedor.base.api.LoadResult
import com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav.BookRankCategoryNavDataRepo

class BookRankCategoryNavViewModel(application: Application) : AppViewModel(application) {

    // 数据仓库
    val navRepo = BookRankCategoryNavDataRepo()

    // ToolBar高度-状态栏+Toolbar高度
    val toolBarHeightLiveData = MutableLiveData<Int>(0)

    // 下拉筛选，一级导航选中
    var verticalCategoryNavSelectedIndex = MutableLiveData<Int>(0)

    fun getRankCategory(channelId: Int): RankCategory? {
        // Gives null unless the repo's current value is a Success, so loading, failed or unset
        // states yield no category.
        val success: LoadResult.Success<List<RankCategory>>? = navRepo.dataResultLiveData.value as? LoadResult.Success<List<RankCategory>> ?: return null
        // Null when no id matches; with duplicate ids the first one wins.
        return success?.data?.firstOrNull { it.id == channelId }
    }

}
