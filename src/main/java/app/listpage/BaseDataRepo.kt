/*
 * Holds one load result per page and publishes it to observers through LiveData. Callers start
 * loads through load(). PAGE_CACHE and NET_CACHE sources restore data through overridable hooks
 * and return without calling loadData. Every other source shows a loading state, calls the
 * subclass's loadData, and passes either a Success or the exception to the showResult or showError
 * hooks. The private result field and resultLiveData are normally changed together through
 * setResult. The show* hooks read that field to decide whether existing data should be kept or
 * replaced.
 */
package app.listpage

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.view.AppInfo
import app.common.view.fastUpdateValue
import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.Loadable
import com.torbedor.base.api.LoadResult
import kotlin.coroutines.cancellation.CancellationException
import log.Logger

/**
 * 公共的数据加载逻辑
 */
abstract class BaseDataRepo<Data> : Loadable {

    companion object {
        private const val TAG = "Base_DataRepo"
        /**
         * Read once, when the companion object is first initialised, so a later change does not
         * toggle logging.
         */
        private val debugLogEnabled = AppInfo.instance.debugWithLog()
    }

    /**
     * 数据加载结果
     */
    private var result: LoadResult<Data>? = LoadResult.Loading()
    private val resultLiveData = MutableLiveData(result)

    /**
     * 对外数据通知
     */
    private val publicLiveData: LiveData<LoadResult<Data>?> = resultLiveData
    val dataResultLiveData: LiveData<LoadResult<Data>?>
        get() = publicLiveData

    /**
     * Label placed inside the log lines to tell subclasses apart; it is empty unless overridden.
     */
    protected open fun getTag2(): String {
        return ""
    }

    /**
     * The field is updated even for null, but a null is not pushed, so observers keep the previous
     * value while result becomes null.
     */
    protected fun setResult(r: LoadResult<Data>?) {
        result = r
        r?.let {
            resultLiveData.fastUpdateValue(it, true)
        }
    }

    /**
     * Re-sends the current LiveData value so observers receive the same result again; it does
     * nothing while the value is null.
     */
    fun postLiveData() {
        resultLiveData.value?.let {
            resultLiveData.fastUpdateValue(it, true)
        }
    }

    fun updateLiveData(result: LoadResult<Data>) {
        setResult(result)
    }

    /**
     * 业务不要调用此方法
     */
    fun postLiveData(dataResult: LoadResult<Data>) {
        // Changes only the LiveData, not the result field, so later showLoading and showError
        // decisions still see the older result.
        resultLiveData.postValue(dataResult)
    }

    /**
     * 数据加载的唯一入口，注意：除了下拉刷新外，其余的几种 from 值，若数据加载失败时需要通知，调用 [showError]
     */
    override suspend fun load(from: Loadable.From, bundle: Bundle?) {
        if (debugLogEnabled) {
            Logger.defaultLogger.i(TAG, "【${getTag2()}】执行数据加载，来源：$from，bundle：$bundle")
        }
        // For cached sources, restored data becomes a Success; if nothing is restored, Loading is
        // shown only when no Success is already held, so data on screen stays.
        if (from == Loadable.From.PAGE_CACHE) {
            // A null bundle skips the restore hook and is treated as a miss.
            val data = if (bundle == null) {
                null
            } else {
                restoreDataFromBundle(bundle)
            }
            if (data != null) {
                if (debugLogEnabled) {
                    Logger.defaultLogger.i(TAG, "【${getTag2()}】在 Bundle 获取数据成功")
                }
                setResult(LoadResult.Success(data, hasMore(data), from))
            } else if (result !is LoadResult.Success) {
                if (debugLogEnabled) {
                    Logger.defaultLogger.d(TAG, "【${getTag2()}】在 Bundle 获取数据失败，显示Loading")
                }
                setResult(LoadResult.Loading(from))
            }
            return
        } else if (from == Loadable.From.NET_CACHE) {
            val data = restoreDataNetCache()
            if (data != null) {
                if (debugLogEnabled) {
                    Logger.defaultLogger.i(TAG, "【${getTag2()}】在网络缓存获取数据成功")
                }
                setResult(LoadResult.Success(data, hasMore(data), from))
            } else if (result !is LoadResult.Success) {
                if (debugLogEnabled) {
                    Logger.defaultLogger.d(TAG, "【${getTag2()}】在网络缓存获取数据失败，显示Loading")
                }
                setResult(LoadResult.Loading(from))
            }
            return
        }
        // 显示Loading状态
        showLoading(resultLiveData, from, bundle)
        // CancellationException is rethrown here, so coroutine cancellation is not
        // passed to showError.
        try {
            // 加载数据
            val data = loadData(from, bundle)
            // 显示获取的数据
            showResult(
                resultLiveData,
                from,
                bundle,
                LoadResult.Success(data, hasMore(data), from)
            )
        } catch (ex: Exception) {
            // Rethrowing cancellation keeps a cancelled load from being reported as a Failure.
            if (ex is CancellationException) throw ex
            // 显示加载失败的状态
            showError(resultLiveData, from, bundle, ex)
        }
    }

    /**
     * 从 bundle 中恢复数据
     */
    protected open fun restoreDataFromBundle(bundle: Bundle): Data? {
        return null
    }

    protected open fun restoreDataNetCache(): Data? {
        return null
    }

    /**
     * 加载数据，直接返回结果
     */
    protected abstract suspend fun loadData(from: Loadable.From, bundle: Bundle?): Data

    /**
     * 显示粗粒度的 Loading 状态
     */
    protected open suspend fun showLoading(
        data: MutableLiveData<LoadResult<Data>?>,
        from: Loadable.From,
        bundle: Bundle?
    ) {
        // If a Success is already held, a refresh or load-more keeps showing that data instead of
        // switching back to Loading.
        if (result !is LoadResult.Success) {
            setResult(LoadResult.Loading(from))
        }
    }

    /**
     * 显示加载数据时失败的情况
     */
    protected open suspend fun showError(
        data: MutableLiveData<LoadResult<Data>?>,
        from: Loadable.From,
        bundle: Bundle?,
        e: Exception
    ) {
        // An IOException on a first load gives Failure(-1, message, e, from). With data already
        // shown, only PULL_DOWN reports the failure; other sources fail silently and keep the old
        // data.
        if (result is LoadResult.Success) {
            // 下拉刷新时，即使有数据，原有的数据无效，此时得到失败结果，需要通知
            if (from == Loadable.From.PULL_DOWN) {
                setResult(
                    LoadResult.Failure(
                        if (e is HttpException) e.code else -1,
                        e.message ?: "",
                        e,
                        from
                    )
                )
            }
        } else {
            // 此时没有数据，需要通知失败的结果
            setResult(
                LoadResult.Failure(
                    if (e is HttpException) e.code else -1,
                    e.message ?: "",
                    e,
                    from
                )
            )
        }
    }

    /**
     * 显示获取的数据
     */
    protected open suspend fun showResult(
        data: MutableLiveData<LoadResult<Data>?>,
        from: Loadable.From,
        bundle: Bundle?,
        dataResult: LoadResult<Data>
    ) {
        setResult(dataResult)
    }

    /**
     * The default makes every Success report no further data unless a subclass decides from the
     * loaded data.
     */
    protected open fun hasMore(data: Data): Boolean {
        return false
    }
}
