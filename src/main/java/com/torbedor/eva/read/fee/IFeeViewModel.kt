/*
 * Declares the contract for per-chapter fee handling in the reader. The host injects two
 * HTML-producing callbacks (preview text and paid content) through function properties. Each
 * chapter's price data lives in a FeeCacheItem whose feeStatus LiveData carries status changes to
 * observers that addFeeObserver and addDownObserver attach to a LifecycleOwner. The retry methods
 * re-run the fee, preview or download step for a single chapter index.
 */
package com.torbedor.eva.read.fee

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.billing.FeeResult
import com.torbedor.iReader.JNI.ui.JNIHtmlItem
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import com.torbedor.readFunc.fee.manager.FeeResultListener
import app.reader.contract.BookState

interface IFeeViewModel {

    /**
     * 重传收费状态
     */
    fun retryFee(index: Int, listener: FeeResultListener<Any, out AbsFeeResult>? = null)

    /**
     * 配置预览文案获取
     */
    var getMeasureHtmlFun: ((Int, String, List<String>) -> String?)?

    /**
     * 配置收费后数据获取
     */
    var getFeeHtmlFun: ((Int, Int, FeeCacheItem) -> JNIHtmlItem?)?

    /**
     * 添加价格监听
     */
    fun addFeeObserver(owner: LifecycleOwner)

    /**
     * 添加下载监听
     */
    fun addDownObserver(owner: LifecycleOwner)

    /**
     * 获取收费章文案
     */
    fun getPreviewInfo(pageIndex: Int, status: IFeeViewModel.FeeCacheItem): List<String>

    /**
     * 获取付费后文案
     */
    fun getFeeHtmlItem(path: String?): JNIHtmlItem?

    /**
     * 章节价格信息缓存
     *
     * @param chapIndex 章节索引
     */
    fun getFeeCacheItem(chapIndex: Int): FeeCacheItem?

    /**
     * 重新获取预览文案
     *
     * @param chapIndex 章节索引
     */
    fun retryPreInfo(owner: LifecycleOwner, chapIndex: Int)

    /**
     * 重传下载
     *
     * @param chapIndex 章节索引
     */
    fun retryDownload(chapIndex: Int)

    /**
     * 获取章节名称
     */
    fun getChapterName(chapIndex: Int): String?

    /**
     * 阅读浏览状态
     */
    var browserData: BookState?

    data class FeeStatus(
        val chapIndex: Int,
        var status: Status
    )

    /**
     * Per-chapter cache entry. Each instance gets its own feeStatus LiveData by default, so
     * observers of one chapter never see another chapter's status changes.
     */
    data class FeeCacheItem(
        var feeResult: FeeResult? = null,
        val feeStatus: MutableLiveData<FeeStatus> = MutableLiveData(),
        var preInfo: String? = null,//预览文案
        var preInfoFlag: Int = 0,//获取预览的标签
    ) {
        // Kept empty, this companion still gives extension functions a FeeCacheItem.Companion
        // receiver to attach to.
        companion object
    }

    /**
     * Statuses posted through FeeStatus. The FEE_FREE_* values track the free-download path, and
     * FEE_NOT_FREE marks a download at original price.
     */
    enum class Status {
        NOTHING,//无
        UNKNOWN,//未知
        FEE_FAILED,//收费失败
        FEE_NOT_FREE,//非免费化, 原价下载
        FEE_SUCCESS,//收费成功
        FEE_PAY_REQUEST,//收费请求/免费化支付
        FEE_PAY_FAIL,//支付失败
        FEE_FREE_DOWNLOADING,//免费化下载中
        FEE_FREE_DOWN_FAILED,//免费化下载失败
        FEE_FREE_DOWN_SUCCESS//免费化下载成功
    }
}
