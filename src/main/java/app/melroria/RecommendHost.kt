package app.melroria

import android.view.View
import app.reader.callback.AdDrawListener
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import app.reader.BookUICore

/**
 * 拼章推荐宿主接口。
 */
interface RecommendHost {

    /**
     * 创建推荐列表视图，返回 [View]。
     */
    fun createRecommendListView(): View

    /**
     * 获取广告绘制监听器。
     */
    val melroRiaPatchDrawListener: AdDrawListener

    /**
     * 获取 JNI 广告项回调。
     */
    val melroRiaPatchItemCallback: JNIAdItemCallback

    /**
     * 是否存在推荐列表。
     */
    fun hasRecommendList(): Boolean

    /**
     * 书籍页垂直滚动回调。
     */
    fun onBookPageScrollV(bookCore: BookUICore, scrollY: Int, heightMax: Int)

    /**
     * 页面切换通知。
     */
    fun onPageChange(fromPageIndex: Int, toPageIndex: Int, pageType: Int, heightMax: Int, pageCount: Int)
}
