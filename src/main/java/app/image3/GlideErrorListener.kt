/*
 * Wraps an optional Glide RequestListener, forwarding both callbacks to it and returning its
 * answer, while reporting load failures for tracking. On a failure, it classifies the
 * GlideException by message prefix, walking down the chain of first GlideException causes. It then
 * sends one tracking event with the image type and the error text. An atomic counter limits
 * reporting to the first failure seen by this listener instance, and only models whose string form
 * starts with "http" are reported.
 */
package app.image3

import app.util2.EventTracker
import app.util2.Logger
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import image.format.ImageFormats
import java.util.concurrent.atomic.AtomicInteger

class GlideErrorListener<R> constructor(private val delegate: RequestListener<R>?) : RequestListener<R> {

    // 加载失败的次数
    private val failCount = AtomicInteger(0)

    /**
     * 判断报错信息
     */
    private fun classifyFailure(ge: GlideException?,stateList: MutableList<String>) {
        // Stops once a label exists, so the outermost matching exception wins. For example, an
        // unmatched outer error whose first GlideException cause starts with "Fetch failed" yields
        // "网络".
        if(stateList.size!=0)return
        if (ge?.message?.startsWith("Failed DecodePath") == true) {
            stateList.add("解码")
            Logger.logger?.d("## Failed DecodePath")
        } else if (ge?.message?.startsWith("Fetch failed") == true) {
            stateList.add("网络")
            Logger.logger?.d("## Fetch failed")

        } else if (ge?.message?.startsWith("Fetching data failed") == true) {
            stateList.add("网络")
            Logger.logger?.d("## Fetching data failed\"")
        }
        val cause = ge?.causes?.firstOrNull{
            it is GlideException
        }
        if(cause != null){
            classifyFailure(cause as GlideException,stateList)
        }
    }

    /**
     * 返回报错信息
     */
    private fun describeError(e: GlideException?): String {
        val list = mutableListOf<String>();
        classifyFailure(e,list)
        // A null or unrecognised exception falls back to "其他".
        return if(list.size!=0){
            list[0]
        }else{
            "其他"
        }
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        // The delegate runs first and its result is returned unchanged; without a delegate, false
        // lets Glide continue its default failure handling.
        val ret = delegate?.onLoadFailed(e, model, target, isFirstResource) ?: false

        /**
         * 选择第一次错误值上报
         */
        val myCount = failCount.getAndIncrement()
        // Only the caller that saw 0 reports, even when failures arrive concurrently; later
        // failures on this instance are never reported.
        if (myCount == 0) {
            val url = model.toString()
            if (model != null && url.startsWith("http")) {
                val type= ImageFormats.getType(url)
                val exceptionType = describeError(e)
                val eventName = "pic_request_fail_p_ type= $type"
                val msg = "## error:${e?.localizedMessage}\r\nmodel:$model\r\nexceptionType = $exceptionType \r\nisFirstResource = $isFirstResource"
                Logger.logger?.d("ZYImageLoader onLoadFailed msg $msg name $eventName")
                EventTracker.instance.eventInfo?.e(eventName,msg,model.toString())
            }
        }
        return ret
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return delegate?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
    }
}
